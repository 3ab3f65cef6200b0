/*
 * Tests how CompanyProvider builds companies, from settings properties and from a companies file.
 * With the domain set by initDomain, an entry of the form name=code in customerEncripted keeps the
 * name as it is and decodes the code. The branch property is split the same way.
 */
package sk.calmetia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import sk.calmetia.crypto.CustomerCrypter;
import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.service.models.data.Company;

public class CompanyProviderTest {

    @Test
    public void baseDataKeepsDemoAndDecodesTheOthersWithTheirBranches() {
        CustomerCrypter crypter = CustomerCrypterFactory.getInstance(null);
        CompanyProvider.initDomain("vendor.example");
        Properties props = new Properties();
        // "demo" is taken as it stands while the encrypted "acme" is decoded, giving two companies
        // in this order.
        props.setProperty("customerEncripted", "demo=" + crypter.encrypt("acme"));
        // "1=2,3" gives branch 1 to the first company and "2,3" to the second.
        props.setProperty("branch", "1=2,3");

        List<Company> companies = CompanyProvider.getCompanyBaseData(props, crypter);

        assertEquals(2, companies.size());
        assertEquals("demo", companies.get(0).getSubDomain());
        assertEquals("1", companies.get(0).getUsedBranches());
        assertEquals("acme", companies.get(1).getSubDomain());
        assertEquals("2,3", companies.get(1).getUsedBranches());
        // A decoded company gets the domain set by initDomain.
        assertEquals("vendor.example", companies.get(1).getDomain());
    }

    @Test
    public void anEmptyCompaniesFileGivesNoCompanies() throws Exception {
        File empty = File.createTempFile("companies", "");
        empty.deleteOnExit();

        // A file with no content gives an empty list rather than an exception.
        assertTrue(CompanyProvider.build(empty).isEmpty());
    }
}
