/*
 * Plays a plug-in of the kd.bos platform that calls CommonUtil: it saves bid_project, ten_mytender
 * and bid_bidopen records into the stand-in data service, then prints what each helper returns.
 */
package kd.scm.ten.common.example;

import java.util.Arrays;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.scm.ten.common.util.CommonUtil;

/**
 * Builds two projects, one that opens technical and business bids together (id 1) and one that
 * opens them apart (id 2), plus one supplier tender and four bid_bidopen bills, all kept in the
 * in-memory data service, then prints what each CommonUtil helper returns for them.
 */
public class CommonUtilExample {

    public static void main(String[] args) {
        // Only this project carries the three withdrawal deadlines, so the deadline lookups below
        // pass its id 1.
        DynamicObject unionProject = record(1L, "bidopentype", "UNIONOPEN", "bidopendeadline", day("2027-01-20"),
            "techbackbidtime", day("2027-01-18"), "busbackbidtime", day("2027-01-19"), "bidopentime", day("2027-01-21"));
        DynamicObject separateProject = record(2L, "bidopentype", "TECHBUSINESS", "techopenbidtime", day("2027-02-01"));
        BusinessDataServiceHelper.save("bid_project", unionProject, separateProject);

        // Supplier 100 on project 1 is exactly the pair the untendered-sections call below asks
        // for.
        DynamicObject myTender = record(10L, "supplier", record(100L), "bidproject", unionProject,
            "backbidtype", "TECHNICAL");
        String[][] sections = {{"Section 1", "UNTENDERED"}, {"Section 2", "TENDERED"}, {"Section 3", "UNTENDERED"}};
        for (String[] section : sections) {
            DynamicObject row = record(0L, "sectionname", section[0], "sectionstatus", section[1]);
            // The first call creates the empty "entry" collection on the tender; every row gets id
            // 0.
            myTender.getDynamicObjectCollection("entry").add(row);
        }
        BusinessDataServiceHelper.save("ten_mytender", myTender);
        // Bills 20 and 21 belong to the union project. On the separate project, the only C bill
        // opens business bids, so the tests' pattern expects a business withdrawal blocked and a
        // technical one allowed.
        BusinessDataServiceHelper.save("bid_bidopen",
            record(20L, "bidproject", unionProject, "billstatus", "SAVE", "opentype", "TECHNICAL"),
            record(21L, "bidproject", unionProject, "billstatus", "X", "opentype", "TECHNICAL"),
            record(22L, "bidproject", separateProject, "billstatus", "DISBEGIN", "opentype", "TECHNICAL"),
            record(23L, "bidproject", separateProject, "billstatus", "C", "opentype", "BUSSINESS"));

        System.out.println("toChinese(\"205\") = " + CommonUtil.toChinese("205"));
        // UNKNOWN matches no withdrawal type, so both its field name and its deadline print as
        // null.
        for (String backBidType : new String[] {"TECHANDBUSS", "TECHNICAL", "BUSSINESS", "UNKNOWN"}) {
            System.out.println(backBidType + ": field " + CommonUtil.getBackDeadLineDateFiled(backBidType)
                + ", deadline " + CommonUtil.getBackDeadLineDate(backBidType, 1L));
        }
        System.out.println("opening date, union: " + CommonUtil.getOpenDeadLineDateFiled(unionProject));
        System.out.println("opening date, separate: " + CommonUtil.getOpenDeadLineDateFiled(separateProject));
        System.out.println("untendered sections: " + CommonUtil.getUnderTenderSectionList(1L, Arrays.asList(100L)));
        System.out.println("withdrawal allowed, union: " + CommonUtil.checkBidOpenStatus(unionProject, myTender));
        System.out.println("technical withdrawal allowed, separate: "
            + CommonUtil.checkBidOpenStatus(separateProject, myTender));
        // This tender is never saved and holds only its withdrawal type.
        System.out.println("business withdrawal allowed, separate: "
            + CommonUtil.checkBidOpenStatus(separateProject, record(11L, "backbidtype", "BUSSINESS")));
        System.out.println("select list of ten_mytender: " + CommonUtil.getAllSelectProperties("ten_mytender"));
        System.out.println("same by the other name: " + CommonUtil.getSelectProperties("ten_mytender"));
    }

    private static Date day(String isoDate) {
        // java.sql.Date.valueOf takes yyyy-mm-dd, gives local midnight and throws
        // IllegalArgumentException on any other form.
        return java.sql.Date.valueOf(isoDate);
    }

    /**
     * Arguments alternate name then value, and each name must be a String; the id is set first, so
     * a later "id" pair overwrites it.
     */
    private static DynamicObject record(long id, Object... namesAndValues) {
        DynamicObject record = new DynamicObject();
        record.set("id", id);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return record;
    }
}
