package kd.scm.bid.common.enums;

/**
 * 开标类型: the part of the bids that a bid_bidopen bill opens.
 * The stored value of each constant is its own name.
 */
public enum BidOpenTypeEnum {
    TECHNICAL, BUSSINESS;

    public String getValue() {
        return name();
    }
}
