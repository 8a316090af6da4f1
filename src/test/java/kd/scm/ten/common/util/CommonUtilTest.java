/*
 * Checks CommonUtil against records saved in the in-memory data service, whose static map lives as
 * long as the JVM, so every test uses its own id range (1001, 2001–2004, 3000s, 4001s, 5001s) to
 * keep other tests' records out of its queries. Records come from the record helper, tender
 * sections from addSection, and projects with their bid_bidopen bills from project; the helpers
 * must run before the CommonUtil call they feed. Expected results cover the withdrawal-deadline
 * fields, the opening dates, the untendered sections, and whether a withdrawal is still allowed
 * under each opening mode.
 */
package kd.scm.ten.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Each test saves records under its own ids into the stand-in data service and calls CommonUtil
 * as a plug-in would.
 */
class CommonUtilTest {

    /**
     * Three distinct instants, so each assertion shows which date field was read.
     */
    private static final Date D1 = new Date(1000L), D2 = new Date(2000L), D3 = new Date(3000L);

    @Test
    void toChineseWritesUnitsAndEveryZero() {
        // The empty tens place in 205 must come out as 零 between 二百 and 五.
        assertEquals("二百零五", CommonUtil.toChinese("205"));
        assertEquals("", CommonUtil.toChinese(""));
    }

    @Test
    void backDeadLineFollowsWithdrawalType() {
        BusinessDataServiceHelper.save("bid_project",
            record(1001L, "bidopendeadline", D1, "techbackbidtime", D2, "busbackbidtime", D3));
        String[][] cases = {{"TECHANDBUSS", "bidopendeadline"}, {"TECHNICAL", "techbackbidtime"},
            {"BUSSINESS", "busbackbidtime"}};
        Date[] dates = {D1, D2, D3};
        // Case i pairs a withdrawal type with its field and date; TECHNICAL, for example, gives
        // techbackbidtime and D2.
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][1], CommonUtil.getBackDeadLineDateFiled(cases[i][0]));
            assertEquals(dates[i], CommonUtil.getBackDeadLineDate(cases[i][0], 1001L));
        }
        assertNull(CommonUtil.getBackDeadLineDateFiled("UNKNOWN"));
        assertNull(CommonUtil.getBackDeadLineDate("UNKNOWN", 1001L));
    }

    @Test
    void openDeadLineDependsOnOpenType() {
        BusinessDataServiceHelper.save("bid_project",
            record(2001L, "bidopentype", "UNIONOPEN", "bidopentime", D1, "busopenbidtime", D2, "techopenbidtime", D3),
            record(2002L, "bidopentype", "UNIONOPEN", "busopenbidtime", D2, "techopenbidtime", D3),
            record(2003L, "bidopentype", " ", "bidopentime", D1, "techopenbidtime", D3),
            record(2004L, "bidopentype", "TECHBUSINESS", "bidopentime", D1, "techopenbidtime", D3));
        // The caller's object carries only the id; the dates come from the saved project.
        assertEquals(D1, CommonUtil.getOpenDeadLineDateFiled(record(2001L)));
        // Project 2002 is union-open but has no bidopentime, so busopenbidtime (D2) is expected.
        assertEquals(D2, CommonUtil.getOpenDeadLineDateFiled(record(2002L)));
        // A blank open type still yields bidopentime (D1).
        assertEquals(D1, CommonUtil.getOpenDeadLineDateFiled(record(2003L)));
        // A separate opening yields techopenbidtime (D3) although bidopentime is also set.
        assertEquals(D3, CommonUtil.getOpenDeadLineDateFiled(record(2004L)));
        assertNull(CommonUtil.getOpenDeadLineDateFiled(null));
    }

    @Test
    void underTenderSectionsOfMatchingTenderOnly() {
        DynamicObject project = record(3000L), otherProject = record(3009L);
        DynamicObject tender = record(3001L, "supplier", record(3100L), "bidproject", project);
        DynamicObject otherSupplier = record(3002L, "supplier", record(3200L), "bidproject", project);
        DynamicObject otherTender = record(3003L, "supplier", record(3100L), "bidproject", otherProject);
        addSection(tender, "A", "UNTENDERED");
        addSection(tender, "B", "TENDERED");
        addSection(tender, "C", "UNTENDERED");
        addSection(otherSupplier, "D", "UNTENDERED");
        addSection(otherTender, "E", "UNTENDERED");
        // The matching tender is saved last, so a lookup that only took the first record would
        // fail. Section B is TENDERED and is left out; A and C keep their entry order.
        BusinessDataServiceHelper.save("ten_mytender", otherTender, otherSupplier, tender);

        assertEquals(Arrays.asList("A", "C"), CommonUtil.getUnderTenderSectionList(3000L, Arrays.asList(3100L, 3300L)));
        // When no supplier matches, the result is an empty list, not null.
        assertEquals(Collections.emptyList(), CommonUtil.getUnderTenderSectionList(3000L, Arrays.asList(3300L)));
    }

    @Test
    void unionOpeningBlocksOnAnyInspectedBill() {
        // No bill here is in status C, so withdrawal is expected to be allowed even though the
        // statuses include X, XX and J.
        DynamicObject open = project(4001L, "UNIONOPEN", "SAVE", "TECHNICAL", "DISBEGIN", "BUSSINESS", "X", "TECHNICAL",
            "XX", "BUSSINESS", "J", "TECHNICAL");
        // A single C bill blocks a union withdrawal even though it opens business bids and the
        // tender withdraws technical ones.
        DynamicObject started = project(4002L, "UNIONOPEN", "SAVE", "TECHNICAL", "C", "BUSSINESS");
        DynamicObject myTender = record(4900L, "backbidtype", "TECHNICAL");

        assertTrue(CommonUtil.checkBidOpenStatus(open, myTender));
        assertFalse(CommonUtil.checkBidOpenStatus(started, myTender));
    }

    @Test
    void separateOpeningInspectsBillsOfWithdrawnPart() {
        // Each project has one C bill, on the technical side for 5001 and on the business side for
        // 5002.
        DynamicObject techStarted = project(5001L, "TECHBUSINESS", "C", "TECHNICAL", "SAVE", "BUSSINESS");
        DynamicObject busStarted = project(5002L, "TECHBUSINESS", "SAVE", "TECHNICAL", "C", "BUSSINESS");
        DynamicObject otherType = project(5003L, "BUSINESSTECH", "C", "TECHNICAL", "C", "BUSSINESS");
        DynamicObject technical = record(5901L, "backbidtype", "TECHNICAL");
        DynamicObject business = record(5902L, "backbidtype", "BUSSINESS");
        DynamicObject both = record(5903L, "backbidtype", "TECHANDBUSS");

        assertFalse(CommonUtil.checkBidOpenStatus(techStarted, technical));
        assertTrue(CommonUtil.checkBidOpenStatus(busStarted, technical));
        assertTrue(CommonUtil.checkBidOpenStatus(techStarted, business));
        assertFalse(CommonUtil.checkBidOpenStatus(busStarted, business));
        // A TECHANDBUSS withdrawal is blocked by techStarted and allowed with busStarted.
        assertFalse(CommonUtil.checkBidOpenStatus(techStarted, both));
        assertTrue(CommonUtil.checkBidOpenStatus(busStarted, both));
        // An open type other than UNIONOPEN or TECHBUSINESS allows withdrawal even with every bill
        // in C.
        assertTrue(CommonUtil.checkBidOpenStatus(otherType, both));
    }

    @Test
    void selectListHasAliasedHeaderAndEntryProperties() {
        List<String> expected = Arrays.asList("id", "supplier", "bidproject", "backbidtype", "projectsection",
            "sectionname", "sectionstatus");
        // Both lists are compared as sets, so only membership counts and their order does not.
        assertEquals(new HashSet<>(expected),
            new HashSet<>(Arrays.asList(CommonUtil.getAllSelectProperties("ten_mytender").split(","))));
        assertEquals(new HashSet<>(expected),
            new HashSet<>(Arrays.asList(CommonUtil.getSelectProperties("ten_mytender").split(","))));
    }

    /** Saves a project and its bid_bidopen bills, given as status and open type pairs. */
    private static DynamicObject project(long id, String bidOpenType, String... bills) {
        // The project itself is not saved to bid_project; only its bills are saved, each referring
        // to it.
        DynamicObject project = record(id, "bidopentype", bidOpenType);
        // Bills arrive as status, open-type pairs, so an odd count throws on bills[i + 1]. Ids are
        // id*10+i, for example 40010 to 40018 for project 4001's five bills, which stays clear of
        // the next project while each has at most five bills.
        for (int i = 0; i < bills.length; i += 2) {
            BusinessDataServiceHelper.save("bid_bidopen",
                record(id * 10 + i, "bidproject", project, "billstatus", bills[i], "opentype", bills[i + 1]));
        }
        return project;
    }

    private static void addSection(DynamicObject tender, String name, String status) {
        // The entry is created empty on first use; every section row has id 0.
        tender.getDynamicObjectCollection("entry").add(record(0L, "sectionname", name, "sectionstatus", status));
    }

    /**
     * Alternating String names and values; an odd count throws, and a later pair with the same
     * name overwrites the earlier one.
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
