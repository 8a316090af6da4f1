package kd.scm.bid.common.enums;

/**
 * 撤回类型: the part of a bid that a supplier withdraws.
 * The stored value of each constant is its own name.
 */
public enum BidBackTypeEnum {
    TECHANDBUSS, TECHNICAL, BUSSINESS;

    public String getValue() {
        return name();
    }
}
