package selvelix.com.driverasanbar.ui.enums;

import n6.c;

/**
 * The codes 0, 1, 8 and 9 are not ordinals, so ordinal() cannot stand in for them.
 */
public enum SuggestionStatus {
    @c("0")
    waiting,
    @c("1")
    accept,
    @c("8")
    rejectByOwner,
    @c("9")
    rejectDriver
}
