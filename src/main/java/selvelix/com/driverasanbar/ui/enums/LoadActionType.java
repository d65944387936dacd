package selvelix.com.driverasanbar.ui.enums;

/**
 * The action of a button on the load detail screen. The server names it by the constant's name,
 * and name() is also the button's showcase key.
 */
public enum LoadActionType {
    Back, Call, Share, Support, SendSuggestion, FinishLoad, CancelSuggestion, ReSendSuggestion
}
