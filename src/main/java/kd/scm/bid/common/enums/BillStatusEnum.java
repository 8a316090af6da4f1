package kd.scm.bid.common.enums;

/**
 * 单据状态: the statuses of a bid_bidopen bill that still allow a withdrawal.
 * The stored value of each constant is its own name.
 */
public enum BillStatusEnum {
    DISBEGIN, SAVE;

    public String getVal() {
        return name();
    }
}
