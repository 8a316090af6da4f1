package kd.scm.bid.common.enums;

/**
 * 投标状态: the status of a section in ten_mytender.
 * The stored value of each constant is its own name.
 */
public enum MyTenderStatus {
    UNTENDERED;

    public String getValue() {
        return name();
    }
}
