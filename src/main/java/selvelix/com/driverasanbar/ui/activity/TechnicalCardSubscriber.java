package selvelix.com.driverasanbar.ui.activity;

/**
 * Shows the technical inspection card status in an AsanKhedmatDialog, as KartHooshmandSubscriber does.
 */
public class TechnicalCardSubscriber extends KartHooshmandSubscriber {

    public TechnicalCardSubscriber(AsanKhedmatActivity activity, int idasan) {
        super(activity, idasan);
    }

    @Override
    public void reload() {
        AsanKhedmatActivity.loadTechnicalCard(activity, idasan);
    }
}
