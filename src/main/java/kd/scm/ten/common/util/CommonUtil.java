/*
 * Static helpers for the bidding and tender module. They turn a digit string into Chinese numeral
 * text and work out which bid_project date governs a bid withdrawal or a bid opening. They also
 * list a supplier's untendered sections from ten_mytender, decide from the bid_bidopen bills
 * whether a withdrawal is still allowed, and build a comma-separated select list for an entity. No
 * state is shared: each method loads its own data through BusinessDataServiceHelper, so the
 * methods can be called in any order. getBackDeadLineDate and getBackDeadLineDateFiled use the
 * same mapping from withdrawal type to field.
 */
package kd.scm.ten.common.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.scm.bid.common.enums.BidBackTypeEnum;
import kd.scm.bid.common.enums.BidOpenSelectTypeEnum;
import kd.scm.bid.common.enums.BidOpenTypeEnum;
import kd.scm.bid.common.enums.BillStatusEnum;
import kd.scm.bid.common.enums.MyTenderStatus;

import org.apache.commons.lang.StringUtils;

/**
 * 通用工具类
 * 
 */
public class CommonUtil {

    /**
     * Walks the digits from most significant to least. Each nonzero digit except the last is
     * followed by a place unit from units, picked by its distance from the right end. Example "205":
     * i=0 gives 二 plus units[3-2-0]=百, i=1 gives 零, and the last digit gives 五, so the result is
     * 二百零五. Every zero, including a trailing one, is written as 零 and repeated zeros are not
     * merged. An empty string returns an empty result.
     */
    public static String toChinese(String str) {
        String[] digits = {ResManager.loadKDString("零", "CommonUtil_0", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("一", "CommonUtil_1", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("二", "CommonUtil_2", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("三", "CommonUtil_3", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("四", "CommonUtil_4", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("五", "CommonUtil_5", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("六", "CommonUtil_6", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("七", "CommonUtil_7", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("八", "CommonUtil_8", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("九", "CommonUtil_9", "scm-ten-common", new Object[0])};
        // Index k is the unit for a digit with k+1 digits after it: 0 is tens, 3 is 万 and 7 is 亿.
        // With eleven entries, input longer than twelve digits would index past the end.
        String[] units = {ResManager.loadKDString("十", "CommonUtil_10", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("百", "CommonUtil_11", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("千", "CommonUtil_12", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("万", "CommonUtil_13", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("十", "CommonUtil_10", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("百", "CommonUtil_11", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("千", "CommonUtil_12", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("亿", "CommonUtil_14", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("十", "CommonUtil_10", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("百", "CommonUtil_11", "scm-ten-common", new Object[0]),
            ResManager.loadKDString("千", "CommonUtil_12", "scm-ten-common", new Object[0])};
        StringBuilder result = new StringBuilder();
        int n = str.length();
        for (int i = 0; i < n; i++) {
            // Only characters '0' to '9' give an index inside digits; any other character makes num
            // negative or above nine and the array access throws.
            int num = str.charAt(i) - '0';
            // The units digit and any zero take no place unit, so only the digit is appended for them.
            if (i != n - 1 && num != 0) {
                result.append(digits[num]).append(units[n - 2 - i]);
            } else {
                result.append(digits[num]);
            }
        }
        return result.toString();
    }

    /**
     * Loads only the three deadline fields of the project and returns the one matching the
     * withdrawal type. A null or unrecognised type matches no branch and returns null, because the
     * comparisons call equals on the enum value.
     */
    public static Date getBackDeadLineDate(String backBidType, Object projectId) {
        DynamicObject bidProject =
            BusinessDataServiceHelper.loadSingle(projectId, "bid_project", "bidopendeadline,techbackbidtime,busbackbidtime");
        if (BidBackTypeEnum.TECHANDBUSS.getValue().equals(backBidType)) {
            return bidProject.getDate("bidopendeadline");
        } else if (BidBackTypeEnum.TECHNICAL.getValue().equals(backBidType)) {
            return bidProject.getDate("techbackbidtime");
        } else if (BidBackTypeEnum.BUSSINESS.getValue().equals(backBidType)) {
            return bidProject.getDate("busbackbidtime");
        } else {
            return null;
        }
    }

    /**
     * Mirrors the branch order of getBackDeadLineDate but returns the field name. The two methods
     * must change together to stay consistent.
     */
    public static String getBackDeadLineDateFiled(String backBidType) {
        if (BidBackTypeEnum.TECHANDBUSS.getValue().equals(backBidType)) {
            return "bidopendeadline";
        } else if (BidBackTypeEnum.TECHNICAL.getValue().equals(backBidType)) {
            return "techbackbidtime";
        } else if (BidBackTypeEnum.BUSSINESS.getValue().equals(backBidType)) {
            return "busbackbidtime";
        } else {
            return null;
        }
    }

    /**
     * Returns null when bidProject is null. Only the id of the argument is used; the opening
     * fields are read from a fresh load.
     */
    public static Date getOpenDeadLineDateFiled(DynamicObject bidProject) {// bid_project
        Date bidOpenDeadLine = null;
        if (bidProject != null) {
            // Reloading by id means the caller's object does not need to carry the opening fields.
            DynamicObject realBidProject = BusinessDataServiceHelper.loadSingle(bidProject.getLong("id"),
                "bid_project", "id, bidopentype, bidopentime, techopenbidtime,busopenbidtime");
            String bidOpenType = realBidProject.getString("bidopentype");
            // 联合开标
            if (StringUtils.isBlank(bidOpenType) || "UNIONOPEN".equals(bidOpenType)) {
                // For union opening, bidopentime is preferred and busopenbidtime is used only when
                // it is null. Every other open type uses techopenbidtime.
                bidOpenDeadLine = realBidProject.getDate("bidopentime");
                if(bidOpenDeadLine==null) {
                    bidOpenDeadLine = realBidProject.getDate("busopenbidtime");
                }
            } else {
                bidOpenDeadLine = realBidProject.getDate("techopenbidtime");
            }
        }
        return bidOpenDeadLine;
    }

    /**
     * Matches a ten_mytender record whose supplier is any of supplierIds and whose bidproject is
     * the given id. It returns the names of the entry sections whose status is UNTENDERED. If no
     * record matches, the list is empty.
     */
    public static List<String> getUnderTenderSectionList(Object bidProjectId, List<Object> supplierIds) {
        List<String> result = new ArrayList<String>();
        DynamicObject myTender = BusinessDataServiceHelper.loadSingle("ten_mytender", "entry,projectsection,sectionname,sectionstatus",
            new QFilter[] {new QFilter("supplier", "in", supplierIds), new QFilter("bidproject", "=", bidProjectId)});
        if (myTender != null) {
            DynamicObjectCollection tenderEntryCol = myTender.getDynamicObjectCollection("entry");
            for (DynamicObject tenderEntry : tenderEntryCol) {
                String sectionName = tenderEntry.getString("sectionname");
                String sectionStatus = tenderEntry.getString("sectionstatus");
                if (MyTenderStatus.UNTENDERED.getValue().equals(sectionStatus)) {
                    result.add(sectionName);
                }
            }
        }
        return result;
    }

    /**
     * CommonUtil.checkBidOpenStatus 校验开标单的状态
     * 
     * @param project 项目
     * @param myTender 我的投标
     * @return boolean true：可撤回，false：不可撤回
     */
    public static boolean checkBidOpenStatus(DynamicObject project, DynamicObject myTender) {
        // 获取撤回类型
        String backBidType = myTender.getString("backbidtype");
        // The open type of the project decides which bid_bidopen bills are inspected. The
        // withdrawal type narrows the check only when opening is not union.
        String bidOpenType = project.getString("bidopentype");
        // 获取这个对象对应的开标单
        QFilter projectQfilter = new QFilter("bidproject.id", "=", project.getPkValue());
        // Bills in status X, XX or J never block a withdrawal, because they are filtered out
        // before loading.
        QFilter billStatusQfilter = new QFilter("billstatus", "not in", new String[] {"X", "XX", "J"});// 开标单除暂存和未发布的其他状态
        // Under union opening, every remaining bill of the project must be DISBEGIN or SAVE. The
        // first bill in any other status makes the method return false.
        if (BidOpenSelectTypeEnum.UNIONOPEN.getValue().equals(bidOpenType)) {
            // 获取开标单列表
            DynamicObject[] bidOpenArr = BusinessDataServiceHelper.load("bid_bidopen", "billstatus,opentype", // 开标保存,暂存
                new QFilter[] {projectQfilter, billStatusQfilter});
            // 循环判断开标单的状态
            for (int i = 0; i < bidOpenArr.length; i++) {
                DynamicObject tempOpen = bidOpenArr[i];
                if (!(BillStatusEnum.DISBEGIN.getVal().equals(tempOpen.getString("billstatus"))
                    || BillStatusEnum.SAVE.getVal().equals(tempOpen.getString("billstatus")))) {
                    return false;
                }
            }
        } else {
            // A combined technical and business withdrawal checks only the technical opening
            // bills, and only when the project opens with TECHBUSINESS. Under any other separate
            // open type, nothing is checked and the method returns true.
            if (BidBackTypeEnum.TECHANDBUSS.getValue().equals(backBidType)) {
                if (BidOpenSelectTypeEnum.TECHBUSINESS.getValue().equals(bidOpenType)) {
                    QFilter openTypeQfilter = new QFilter("opentype", "=", BidOpenTypeEnum.TECHNICAL.getValue());
                    // 获取开标单列表
                    DynamicObject[] bidOpenArr = BusinessDataServiceHelper.load("bid_bidopen", "billstatus,opentype", // 开标保存,暂存
                        new QFilter[] {projectQfilter, billStatusQfilter, openTypeQfilter});
                    // 循环判断开标单的状态
                    for (int i = 0; i < bidOpenArr.length; i++) {
                        DynamicObject tempOpen = bidOpenArr[i];
                        if (!(BillStatusEnum.DISBEGIN.getVal().equals(tempOpen.getString("billstatus"))
                            || BillStatusEnum.SAVE.getVal().equals(tempOpen.getString("billstatus")))) {
                            return false;
                        }
                    }
                }
            } else if (BidBackTypeEnum.TECHNICAL.getValue().equals(backBidType)) {
                // A technical withdrawal checks only the bills whose opentype is technical.
                QFilter openTypeQfilter = new QFilter("opentype", "=", BidOpenTypeEnum.TECHNICAL.getValue());
                // 获取开标单列表
                DynamicObject[] bidOpenArr = BusinessDataServiceHelper.load("bid_bidopen", "billstatus,opentype", // 开标保存,暂存
                    new QFilter[] {projectQfilter, billStatusQfilter, openTypeQfilter});
                // 循环判断开标单的状态
                for (int i = 0; i < bidOpenArr.length; i++) {
                    DynamicObject tempOpen = bidOpenArr[i];
                    if (!(BillStatusEnum.DISBEGIN.getVal().equals(tempOpen.getString("billstatus"))
                        || BillStatusEnum.SAVE.getVal().equals(tempOpen.getString("billstatus")))) {
                        return false;
                    }
                }
            } else if (BidBackTypeEnum.BUSSINESS.getValue().equals(backBidType)) {
                // A business withdrawal checks only the bills whose opentype is business.
                QFilter openTypeQfilter = new QFilter("opentype", "=", BidOpenTypeEnum.BUSSINESS.getValue());
                // 获取开标单列表
                DynamicObject[] bidOpenArr = BusinessDataServiceHelper.load("bid_bidopen", "billstatus,opentype", // 开标保存,暂存
                    new QFilter[] {projectQfilter, billStatusQfilter, openTypeQfilter});
                // 循环判断开标单的状态
                for (int i = 0; i < bidOpenArr.length; i++) {
                    DynamicObject tempOpen = bidOpenArr[i];
                    if (!(BillStatusEnum.DISBEGIN.getVal().equals(tempOpen.getString("billstatus"))
                        || BillStatusEnum.SAVE.getVal().equals(tempOpen.getString("billstatus")))) {
                        return false;
                    }
                }
            }
        }
        // Reached when no inspected bill had a blocking status. This includes the case where no
        // bill exists yet and the case where backBidType matches none of the withdrawal types.
        return true;
    }

    /**
     * Delegates unchanged, so both names return the same select string.
     */
    public static String getSelectProperties(final String entityNumber) {
        return getAllSelectProperties(entityNumber);
    }

    /**
     * CommonUtil.getAllSelectProperties 获取所有的字段
     * 
     * @param entityNumber 实体标识
     * @return String 字段
     */
    public static String getAllSelectProperties(final String entityNumber) {
        // A set collapses property names that repeat across the main entity and its entry
        // entities. The order of the joined result is therefore not fixed.
        Set<String> selectors = new HashSet<>();
        MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType(entityNumber);
        // getAllEntities covers the main entity and its nested entities, so properties of entries
        // are collected by bare name alongside header fields.
        Map<String, EntityType> allEntities = dataEntityType.getAllEntities();
        for (Map.Entry<String, EntityType> mapData : allEntities.entrySet()) {
            EntityType entityType = mapData.getValue();
            DataEntityPropertyCollection properties = entityType.getProperties();
            for (IDataEntityProperty property : properties) {
                // Alias Is Not Blank
                if (StringUtils.isBlank(property.getAlias())) {
                    continue;
                }
                selectors.add(property.getName());
            }
        }

        // 处理冗余基础数据字段
        selectors.removeIf(p -> p.endsWith("_id") && selectors.contains(p.substring(0, p.length() - 3)));

        // Names are joined with commas and no spaces; an empty set yields an empty string.
        return StringUtils.join(selectors, ',');
    }
}
