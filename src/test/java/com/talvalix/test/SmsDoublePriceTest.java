package com.talvalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * The SMS double-price process, as the regression harness runs it (TestCase.test with the
 * key smscode), doubles the price of that SMS only; an unknown key changes nothing.
 */
public class SmsDoublePriceTest {

    @Test
    public void doublesThePriceOfTheSmsGiven() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_smsprice");
        // the process's table: an SMS and its price
        MdalTestDatabase.execute(dd, "create table sms (code int not null primary key, prix double)");
        // Two SMS rows, so the untouched one shows that only the given code changes.
        MdalTestDatabase.execute(dd, "insert into sms values (1, 1.5), (2, 4)");
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "smsprice");
        Map params = new HashMap();
        params.put("smscode", "2");
        assertTrue(new SmsDoublePrice(lfm).test(lfm, params));
        // Code 99 matches no row: the process still returns true and changes nothing.
        params.put("smscode", "99");
        assertTrue(new SmsDoublePrice(lfm).test(lfm, params));
        Connection con = dd.getConnection();
        // MySQL group_concat in code order gives "code=price" pairs; 4 doubled prints as 8, and
        // 1.5 stays.
        ResultSet rs = con.createStatement().executeQuery("select group_concat(concat(code, '=', prix) order by code) from sms");
        rs.next();
        assertEquals("1=1.5,2=8", rs.getString(1));
        con.close();
    }
}
