package jnps;

import static jnps.JnpsTestKit.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** File > Save Session and Load Session, with .jnps and .aocfg files. */
public class JnpsSessionTest {

    private JnpsMAIN ps;

    @After
    public void tearDown() throws Exception {
        close(ps);
    }

    private String text(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }

    @Test(timeout = 120000)
    public void saveThenLoadKeepsEveryValue() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
        JComboBox filter = get(sp, "scienceFilterVal");
        JTextField lambda = get(sp, "obsWavelengthVal");
        edt(() -> {
            sp.setDataRAPropMot("0.012"); sp.setDataDecPropMot("-0.034");
            filter.setSelectedItem("free");
            lambda.setText("3.5");
        });
        register(ps, "Ref1", "41.0", "40", "11");
        optimize(ps);
        assertEquals("O", cell(ps, 0, 0));
        String serverId = JnpsMAIN.getServerIdValue();

        JnpsREF_OBJECT_PANEL rp = get(ps, "refObjectPanel");
        JComboBox morpho = get(rp, "morphologyVal");
        JnpsBINARY_PANEL binary = get(rp, "binaryPanel");
        edt(() -> morpho.setSelectedItem("Binary"));
        edt(() -> binary.setDataBinary("0.5", "0.3"));
        register(ps, "Bin1", "42.0", "30", "12");
        File first = saveSession(ps, "first.jnps");

        click(get(ps, "bResetAll"));
        answer("Reset All");
        JnpsMAIN.setServerIdValue("");
        click(menu(ps, "Load Session"));
        answer("Load session");
        choose(first);
        Vector list = get(ps, "metaObjectList");
        waitFor(() -> list.size() == 2, "the loaded session");

        JnpsSCIENCE_OBJECT sc = sp.getScienceObject();
        assertEquals("NGC1068", sc.getIDValue());
        assertEquals("024240.7", sc.getRAValue());
        assertEquals(0.012, sc.getPmRAValue(), 1e-12);
        assertEquals(-0.034, sc.getPmDecValue(), 1e-12);
        assertEquals("free", filter.getSelectedItem());
        assertEquals(3.5, Double.parseDouble(lambda.getText()), 1e-9);
        assertEquals(serverId, JnpsMAIN.getServerIdValue());
        assertEquals("O", cell(ps, 0, 0));
        assertEquals("Ref1", cell(ps, 0, 1));
        JnpsMETA_OBJECT bin = (JnpsMETA_OBJECT) list.elementAt(1);
        assertEquals("BINARY", bin.getRefObject().getMorphoTypeValue());
        assertEquals(0.3, bin.getRefObject().getFluxRatioValue(), 1e-12);
        assertEquals(0.5, bin.getRefObject().getAngularDistanceValue(), 1e-12);
        assertEquals(Boolean.TRUE, ((JnpsMETA_OBJECT) list.elementAt(0)).isOptimized());

        // a second round trip writes the same server id and flux ratio
        String again = text(saveSession(ps, "second.jnps"));
        assertTrue(again.contains(JnpsMAIN.getServerIdKeyValue() + "  \"" + serverId + "\";"));
        assertTrue(again.contains("SEQ.ROBJ.FLUXRATIO 0.3"));
        assertTrue(again.contains("SEQ.TARG.FILTER  \"free\""));
        assertTrue(again.contains("SEQ.TARG.WLEN  \"3.5\""));
    }

    @Test(timeout = 120000)
    public void aDamagedFileIsRefused() throws Exception {
        ps = start(false, true);
        File bad = new File(System.getProperty("user.home"), "bad.jnps");
        try (FileWriter w = new FileWriter(bad)) {
            w.write("SEQ.TARG.NAME  \"X\";\nSEQ.TARG.WLEN  \"two\";\n");
        }
        click(menu(ps, "Load Session"));
        choose(bad);
        assertEquals("Wrong file format or file corrupted!", answer("OK"));
    }

    @Test(timeout = 120000)
    public void anExportedParameterFileLoadsBackWithItsOptimisedObject() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "11");
        optimize(ps);
        register(ps, "Ref2", "42.0", "30", "12");
        File aocfg = new File(System.getProperty("user.home"), "export.aocfg");
        click(get(ps, "bExpData"));
        answer("Export data");
        saveAs(aocfg);

        click(get(ps, "bResetAll"));
        answer("Reset All");
        click(menu(ps, "Load Session"));
        choose(aocfg);
        Vector list = get(ps, "metaObjectList");
        waitFor(() -> list.size() == 1, "the loaded file");
        assertEquals("O", cell(ps, 0, 0));
        assertEquals("Ref1", cell(ps, 0, 1));
        assertEquals("NGC1068", ((JnpsSCIENCE_OBJECT_PANEL) get(ps, "scienceObjectPanel")).getScienceObject().getIDValue());
    }
}
