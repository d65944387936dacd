package selvelix.com.driverasanbar.ui.activity;

/**
 * Shows the technical inspection card status in an AsanKhedmatDialog, as KartHooshmandSubscriber does.
 */
public class TechnicalCardSubscriber extends KartHooshmandSubscriber {

    public TechnicalCardSubscriber(AsanKhedmatActivity activity, int idasan) {
        super(activity, idasan, () -> AsanKhedmatActivity.loadTechnicalCard(activity, idasan));
    }
}
