package selvelix.com.driverasanbar.ui.enums;

import n6.c;

public enum LoadStatusType {
    @c("estelam")
    estelam,
    @c("estelam_mojadad")
    estelamMojadad,
    @c("in_process")
    inProcess,
    @c("done")
    done,
    @c("cancelled")
    cancelled,
    @c("expired")
    expired
}
