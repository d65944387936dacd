package selvelix.com.driverasanbar.ui.enums;

import n6.c;

public enum RejectorType {
    @c("owner")
    owner,
    @c("driver")
    driver
}
