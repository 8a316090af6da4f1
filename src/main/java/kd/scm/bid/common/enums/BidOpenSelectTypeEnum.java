package kd.scm.bid.common.enums;

/**
 * 开标方式: whether a project opens technical and business bids together or apart.
 * The stored value of each constant is its own name.
 */
public enum BidOpenSelectTypeEnum {
    UNIONOPEN, TECHBUSINESS;

    public String getValue() {
        return name();
    }
}
