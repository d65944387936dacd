package selvelix.com.driverasanbar.ui.enums;

import java.io.Serializable;

import n6.c;

public enum ProfileStatus implements Serializable {
    @c("0") notComplate,
    @c("1") complate,
    @c("2") waiting,
    @c("3") reject
}
