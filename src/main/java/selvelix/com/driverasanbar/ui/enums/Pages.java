/*
 * Screen identifiers with no fields or methods; each constant carries only its name and ordinal.
 */
package selvelix.com.driverasanbar.ui.enums;

public enum Pages {
    DASHBOARD,
    PROFILE,
    CreateSuggestion,
    AcceptSuggestion,
    YouSuggestion,
    History,
    Message,
    Financial,
    PresentationFirends,
    Setting,
    Support,
    About,
    ConfirmSuggestion,
    MessageDetail,
    Carreid,
    HistoryDetail,
    CustomerClub,
    Notification,
    MyLoads,
    Loads
}
