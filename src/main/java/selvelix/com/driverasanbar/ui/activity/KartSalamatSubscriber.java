package selvelix.com.driverasanbar.ui.activity;

/**
 * Shows the health card status in an AsanKhedmatDialog, as KartHooshmandSubscriber does.
 */
public class KartSalamatSubscriber extends KartHooshmandSubscriber {

    public KartSalamatSubscriber(AsanKhedmatActivity activity, int idasan) {
        super(activity, idasan, () -> AsanKhedmatActivity.loadKartSalamat(activity, idasan));
    }
}
