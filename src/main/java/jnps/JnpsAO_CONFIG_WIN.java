package jnps;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The JnpsAO_CONFIG_WIN provides a dialog window to allow setting user defined 
 * constraints on the AO configuration.
 *
 * @see	    JnpsAO_CONFIG
 * @see     JnpsREF_OBJECT_PANEL
 */
public class JnpsAO_CONFIG_WIN extends JFrame implements ActionListener {

    /**
     * Class version.
     */
    private static final long serialVersionUID = -6610242164655088788L;
    /**
     * Application frame.
     */
    private JFrame parentFrame;
    /**
     * List of WFS items which rule the panels commutation as a function of the user choice.
     */
    private String[] wfsItems = {"IR", "VIS", "LGS", "FREE"};
    /**
     * Combo box to select the name of the wavefront sensor.
     */
    private JComboBox wfsVal = new JComboBox();
    /**
     * Combo box to select the name of the dichroic filter.
     */
    private JComboBox dichroicVal = new JComboBox();
    /**
     * Combo box to select the value of IR Wfs lenslet.
     */
    private JComboBox irLensletVal = new JComboBox();
    /**
     * Combo box to select the value of VIS Wfs lenslet.
     */
    private JComboBox visLensletVal = new JComboBox();
    /**
     * Combo box to select the IR Wfs mode.
     */
    private JComboBox irWfsModeVal = new JComboBox();
    /**
     * Combo box to select the VIS Wfs mode.
     */
    private JComboBox visWfsModeVal = new JComboBox();
    /**
     * Combo box to select the LGS Wfs mode.
     */
    private JComboBox lgsWfsModeVal = new JComboBox();
    /**
     * Combo box to select the IR-filter name.
     */
    private JComboBox irFilterVal = new JComboBox();
    /**
     * Items of the modal optimization combo box (on/off).
     */
    private String[] modalOptimItems = {"ON", "OFF"};
    /**
     * Combo box to select the modal optimization flag.
     */
    private JComboBox modalOptimVal = new JComboBox(modalOptimItems);
    /**
     * Text field which contains the name of the reference configuration file
     * This is hidden if no "SAME" tag appears among the user defined
     * values.
     */
    private JTextField refConfigFile = new JTextField("", 10);
    private JLabel refConfig = new JLabel("Reference config. ID:", SwingConstants.RIGHT);
    /**
     * Defaults button.
     */
    private JButton defaults = new JButton("Defaults");
    /**
     * Dismiss button.
     */
    private JButton dismiss = new JButton("Dismiss");
    /**
     * Panel to select IR filters. It dynamically changes as a function
     * of the used Wavefront Sensor. It may also respond to the user adjustment
     * (at least in a limited way).
     */
    private JPanel filtersPanel = new JPanel();
    /**
     * Panel to select the Wavefront Sensor micro-lens array. It dynamically changes as a function
     * of the used Wavefront Sensor. It may also respond to the user adjustment
     * (at least in a limited way).
     */
    private JPanel lensletPanel = new JPanel();
    /**
     * Panel to select the Wavefront Sensor mode. It dynamically changes as a function
     * of the used Wavefront Sensor. It may also respond to the user adjustment
     * (at least in a limited way).
     */
    private JPanel wfsModePanel = new JPanel();
    /**
     * Related AO configuration.
     */
    private JnpsAO_CONFIG aoConfig = null;
    /**
     * Related reference object.
     */
    private JnpsMETA_OBJECT metaObject = null;
    private JnpsOBJECT_TABLE objTable = null;
    private JnpsREF_OBJECT_PANEL refObjPanel = null;
    /**
     * False while widgets are updated programmatically, so that item changes are not taken as user edits.
     */
    private boolean userEdit = true;

    /**
     * This constructor sets up a small window/dialog meant to
     * allow users to define personal constraints on AO-PSF.
     * These constraints rules the range of options available in the AO panel.
     *
     * @param   parentFrame application frame
     * @see     JnpsAO_CONFIG
     */
    JnpsAO_CONFIG_WIN(JFrame parentFrame,
        JnpsSCIENCE_OBJECT_PANEL scienceObjectPanel, JnpsMETA_OBJECT metaObject) {
        // Owner for the overwrite confirmation dialog raised in setMetaObjModified.
        this.parentFrame = parentFrame;
        int aHgap = 5; // horizontal gap separating user data entry panels
        int aVgap = 5;// vertical gap separating user data entry panels

        JPanel wfsPanel = new JPanel(); // Wfs panel
        JPanel irFilterPanel = new JPanel(); // panel for IR filter selection 
        JPanel irLensletPanel = new JPanel();           // panel for IRWFS lenslet
        JPanel visLensletPanel = new JPanel();          // panel for VISWFS lenslet
        JPanel irWfsModePanel = new JPanel();           // panel for IRWFS mode
        JPanel visWfsModePanel = new JPanel();          // panel for VISWFS mode
        JPanel lgsWfsModePanel = new JPanel();          // panel for LGSWFS mode
        JPanel dichroicPanel = new JPanel(); // panel for dichroic selection 
        JPanel buttonPanel = new JPanel(); // panel for buttons used to declare default box values and dismissal
        JPanel modalOptimPanel = new JPanel(); // panel for modal optimisation flag on/off
        JPanel refConfigPanel = new JPanel(); // panel for reference configuration filename

        JLabel wfsLabel = new JLabel("Wavefront Sensor:",
                SwingConstants.RIGHT);
        JLabel dichroicLabel = new JLabel("Dichroic:", SwingConstants.RIGHT);
        JLabel irLensletLabel = new JLabel("Lenslet:", SwingConstants.RIGHT);
        JLabel visLensletLabel = new JLabel("Lenslet:", SwingConstants.RIGHT);
        JLabel irWfsModeLabel = new JLabel("WFS mode:", SwingConstants.RIGHT);
        JLabel visWfsModeLabel = new JLabel("WFS mode:", SwingConstants.RIGHT);
        JLabel lgsWfsModeLabel = new JLabel("WFS mode:", SwingConstants.RIGHT);
        JLabel irFilterLabel = new JLabel("IR Filter:", SwingConstants.RIGHT);
        JLabel modalOptimLabel = new JLabel("Modal Optimization:",
                SwingConstants.RIGHT);

        this.metaObject = metaObject;
        // metaObject must be non-null here; the AO configuration edited by this window is taken
        // from it and later replaced through setAoConfig.
        aoConfig = this.metaObject.getAoConfig();

        setTitle("User's constraints");


        // create layouts
        Dimension aDimension = new Dimension(120, 24); // dimensions of combo boxes
        wfsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        wfsVal.setPreferredSize(aDimension);
        wfsPanel.add(wfsLabel);
        wfsPanel.add(wfsVal);

        aDimension = new Dimension(120, 24); // dimensions of combo boxes
        irFilterPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        irFilterVal.setPreferredSize(aDimension);
        // The combo boxes are empty at this point and setSelectedItem on a non-editable JComboBox
        // ignores items not in its list, so this "FREE" only takes effect if choices are added
        // later; the same holds for the other "FREE" presets below.
        irFilterVal.setSelectedItem("FREE");
        irFilterPanel.add(irFilterLabel);
        irFilterPanel.add(irFilterVal);

        // Filters panel: only the IR card holds a widget, so the IR filter choice is hidden for
        // every other sensor.
        filtersPanel.setLayout(new CardLayout());
        filtersPanel.add(irFilterPanel, wfsItems[0]); // IR active
        filtersPanel.add(new JPanel(), wfsItems[1]); // VIS active
        filtersPanel.add(new JPanel(), wfsItems[2]); // LGS active
        filtersPanel.add(new JPanel(), wfsItems[3]); // FREE active

        aDimension = new Dimension(120, 24); // dimensions of combo boxes
        irLensletPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        irLensletVal.setPreferredSize(aDimension);
        irLensletVal.setSelectedItem("FREE");
        irLensletPanel.add(irLensletLabel);
        irLensletPanel.add(irLensletVal);

        aDimension = new Dimension(120, 24); // dimensions of combo boxes
        visLensletPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        visLensletVal.setPreferredSize(aDimension);
        visLensletVal.setSelectedItem("FREE");
        visLensletPanel.add(visLensletLabel);
        visLensletPanel.add(visLensletVal);

        lensletPanel.setLayout(new CardLayout());
        lensletPanel.add(irLensletPanel, wfsItems[0]); // IR active
        lensletPanel.add(visLensletPanel, wfsItems[1]); // VIS and LGS active (see the WFS listener)
        lensletPanel.add(new JPanel(), wfsItems[3]); // FREE active

        aDimension = new Dimension(120, 24); // dimensions of combo boxes
        irWfsModePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        irWfsModeVal.setPreferredSize(aDimension);
        irWfsModeVal.setSelectedItem("FREE");
        irWfsModePanel.add(irWfsModeLabel);
        irWfsModePanel.add(irWfsModeVal);

        aDimension = new Dimension(120, 24); // dimensions of combo boxes
        visWfsModePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        visWfsModeVal.setPreferredSize(aDimension);
        visWfsModeVal.setSelectedItem("FREE");
        visWfsModePanel.add(visWfsModeLabel);
        visWfsModePanel.add(visWfsModeVal);

        aDimension = new Dimension(120, 24); // dimensions of combo boxes
        lgsWfsModePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        lgsWfsModeVal.setPreferredSize(aDimension);
        lgsWfsModeVal.setSelectedItem("FREE");
        lgsWfsModePanel.add(lgsWfsModeLabel);
        lgsWfsModePanel.add(lgsWfsModeVal);

        wfsModePanel.setLayout(new CardLayout());
        wfsModePanel.add(irWfsModePanel, wfsItems[0]); // IR active
        wfsModePanel.add(visWfsModePanel, wfsItems[1]); // VIS active
        wfsModePanel.add(lgsWfsModePanel, wfsItems[2]); // LGS active
        wfsModePanel.add(new JPanel(), wfsItems[3]); // FREE active

        // Keeps the three card panels in step with the chosen sensor. The card names are the
        // wfsItems strings, so an item with no matching card (for example "SAME" or an added name)
        // leaves the current cards shown, as CardLayout.show ignores unknown names. This listener
        // also sees deselect events and shows the old item's card first, which the select event
        // then replaces.
        wfsVal.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                String item = (String) evt.getItem();
                CardLayout cl1 = (CardLayout) (filtersPanel.getLayout());
                cl1.show(filtersPanel, item);
                CardLayout cl2 = (CardLayout) (lensletPanel.getLayout());
                cl2.show(lensletPanel, item.equals(wfsItems[2]) ? wfsItems[1] : item); // LGS uses the VIS lenslet
                CardLayout cl3 = (CardLayout) (wfsModePanel.getLayout());
                cl3.show(wfsModePanel, item);
            }
        });


        aDimension = new Dimension(120, 24); // dimensions of update fields
        dichroicPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        dichroicVal.setPreferredSize(aDimension);
        dichroicPanel.add(dichroicLabel);
        dichroicPanel.add(dichroicVal);

        modalOptimPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        modalOptimPanel.add(modalOptimLabel);
        modalOptimVal.setPreferredSize(aDimension);
        modalOptimPanel.add(modalOptimVal);

        refConfigPanel.setLayout(new FlowLayout(FlowLayout.RIGHT)); // panel for refConfig filename of window
        refConfigPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(10, 0, 20, 0),
                refConfigPanel.getBorder()));
        refConfigPanel.add(refConfig);
        refConfigPanel.add(refConfigFile);
        // add listener to the filename text field
        refCfgFileTextListener refCfgFileListener = new refCfgFileTextListener();
        refConfigFile.getDocument().addDocumentListener(refCfgFileListener);

        // create buttons
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, aHgap, aVgap)); // panel for buttons of window
        defaults.setBackground(SystemColor.control);
        defaults.setAlignmentY(Component.CENTER_ALIGNMENT);
        defaults.addActionListener(this);
        dismiss.setBackground(SystemColor.control);
        dismiss.addActionListener(this);
        dismiss.setAlignmentY(Component.CENTER_ALIGNMENT);
        buttonPanel.add(defaults);
        buttonPanel.add(dismiss);

        BoxLayout boxl1 = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS); // overall layout
        getContentPane().setLayout(boxl1);

        getContentPane().add(wfsPanel);
        getContentPane().add(dichroicPanel);
        // Passes both panels to the science object panel right after they are added here; the call
        // may move them into another container, since a Swing component can have only one parent.
        scienceObjectPanel.addAOConfigPanels(dichroicPanel, wfsPanel);
        getContentPane().add(wfsModePanel);
        getContentPane().add(lensletPanel);
        getContentPane().add(filtersPanel);
        getContentPane().add(refConfigPanel);
        getContentPane().add(buttonPanel);

        // Object adding listeners
        aoConfigListener aoListener = new aoConfigListener();
        wfsVal.addItemListener(aoListener);
        dichroicVal.addItemListener(aoListener);
        irLensletVal.addItemListener(aoListener);
        visLensletVal.addItemListener(aoListener);
        irWfsModeVal.addItemListener(aoListener);
        visWfsModeVal.addItemListener(aoListener);
        lgsWfsModeVal.addItemListener(aoListener);
        irFilterVal.addItemListener(aoListener);
        modalOptimVal.addItemListener(aoListener);

        this.wfsVal.setToolTipText("Wavefront sensor: choose an item or a constraint tag");
        this.dichroicVal.setToolTipText("Dichroic or beam-splitter: choose an item or a constraint tag");
        this.irLensletVal.setToolTipText("Lenslet for IRWFS: choose an item or a constraint tag");
        this.visLensletVal.setToolTipText("Lenslet for VISWFS: choose an item or a constraint tag");
        this.irWfsModeVal.setToolTipText("WFS mode for IRWFS: choose an item or a constraint tag");
        this.visWfsModeVal.setToolTipText("WFS mode for VISWFS: choose an item or a constraint tag");
        this.lgsWfsModeVal.setToolTipText("WFS mode for LGSWFS: choose an item or a constraint tag");
        this.irFilterVal.setToolTipText("Filter for IRWFS: choose an item or a constraint tag");
        this.modalOptimVal.setToolTipText("Modal optimization: choose a value/constraint tag (no effect on simulation)");
        this.refConfigFile.setToolTipText("Name of the reference configuration file (used with 'same as' tags).");
        // adjust the overall size of the window
        pack();
        // set view option of the window
        setResizable(false);

    }

    class refCfgFileTextListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            // The reference configuration filename is stored statically on JnpsAO_CONFIG, so every
            // keystroke updates one value shared by all configurations, not only the current one.
            JnpsAO_CONFIG.setRefConfigFilename(refConfigFile.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            JnpsAO_CONFIG.setRefConfigFilename(refConfigFile.getText());
        }

        /**
         * Plain-text documents do not fire attribute changes, so only insertions and removals need
         * handling.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }

    class aoConfigListener implements ItemListener {

        public void itemStateChanged(ItemEvent evtp) {
            // A combo selection change fires a deselect for the old item and then a select for
            // the new one, so acting on only the select event handles each change once.
            if (evtp.getStateChange() == ItemEvent.DESELECTED) // ignore deselection events
            {
                return;
            }
            setMetaObjModified();
        }
    }

    /**
     * Handle button actions.
     * @param  event EVENT
     */
    public void actionPerformed(ActionEvent event) {
        // Defaults are applied with userEdit off, then saved once through setMetaObjModified,
        // which may ask to discard an earlier optimization.
        if (event.getSource() == this.defaults) {
            defaultValues();
            setMetaObjModified();
        }
        if (event.getSource() == this.dismiss) {
            // Hides rather than disposes, so the same window and its state are reused when shown
            // again.
            setVisible(false);
        }
    }

    /**
     * Add a new choice to the Wavefront sensor combo box.
     * @param  newAddition the new element which identifies the WFS that you wanted to add
     * @see JnpsAO_CONFIG
     */
    public void addWfsElement(String newAddition) {
        wfsVal.addItem(newAddition);
    }

    /**
     * Add a new choice to the Dichroic combo box.
     * @param  newAddition the new element which identifies the Dichroic that you wanted to add
     * @see JnpsAO_CONFIG
     */
    public void addDichroicElement(String newAddition) {
        dichroicVal.addItem(newAddition);
    }

    /**
     * Add a new choice to the IR WFS Lenslet combo box.
     * @param  newAddition the new element which identifies the IR Wfs Lenslet that you wanted to add
     * @see JnpsAO_CONFIG
     */
    public void addIrLensletElement(String newAddition) {
        irLensletVal.addItem(newAddition);
    }

    /**
     * Add a new choice to the IR WFS filter combo box.
     * @param  newAddition the new element which identifies the filter that you wanted to add
     * @see JnpsAO_CONFIG
     */
    public void addIrFilterElement(String newAddition) {
        irFilterVal.addItem(newAddition);
    }

    /**
     * Add a new choice to the IR WFS mode combo box.
     * @param  newAddition the new element which identifies the IR-mode that you wanted to add
     * @see JnpsAO_CONFIG
     */
    public void addIrWfsModeElement(String newAddition) {
        irWfsModeVal.addItem(newAddition);
    }

    /**
     * Add a new choice to the VIS WFS Lenslet combo box.
     * @param  newAddition the new element which identifies the VIS Wfs Lenslet that you wanted to add
     * @see JnpsAO_CONFIG
     */
    public void addVisLensletElement(String newAddition) {
        visLensletVal.addItem(newAddition);
    }

    /**
     * Add a new choice to the VIS WFS mode combo box.
     * @param  newAddition the new element which identifies the VIS mode that you wanted to add
     * @see JnpsAO_CONFIG
     */
    public void addVisWfsModeElement(String newAddition) {
        visWfsModeVal.addItem(newAddition);
    }

    /**
     * Add a new choice to the LGS WFS mode combo box.
     * @param  newAddition the new element which identifies the LGS-mode that you wanted to add
     * @see JnpsAO_CONFIG
     */
    public void addLgsWfsModeElement(String newAddition) {
        lgsWfsModeVal.addItem(newAddition);
    }

    /**
     * Defaults contraint values for all fields are "FREE".
     */
    public void defaultValues() {
        userEdit = false;
        setWFSValue("FREE");
        irLensletVal.setSelectedItem("FREE");
        visLensletVal.setSelectedItem("FREE");
        irWfsModeVal.setSelectedItem("FREE");
        visWfsModeVal.setSelectedItem("FREE");
        lgsWfsModeVal.setSelectedItem("FREE");
        setDichroicValue("FREE");
        setIRFilterValue("FREE");
        // Takes the "T"/"F" flag form, not the displayed text; "T" selects "ON".
        setModalOptimValue("T"); // modal optimization is the default behavior
        // Clearing the field fires removeUpdate, which also resets the shared reference filename.
        refConfigFile.setText("");
        // The item events fired above were ignored, so actionPerformed calls setMetaObjModified
        // once afterwards to save the defaults.
        userEdit = true;
    }

    /**
     * Returns the constraint tag on the Wavefront Sensor selection.
     * @return constraint tag on the Wavefront Sensor selection
     * @see    JnpsAO_CONFIG
     */
    public String getWFSValue() {
        // String.valueOf turns a null selection (empty combo) into the text "null", which matches
        // none of the sensor names and so behaves like FREE downstream.
        return (String.valueOf(wfsVal.getSelectedItem())).toString();
    }

    /**
     * Returns the constraint tag on the selected lenslet.
     * @return constraint tag on the selected lenslet
     * @see    JnpsAO_CONFIG
     */
    public String getLensletValue() {
        String wfs = this.getWFSValue();
        if (wfs.compareTo("IR") == 0) {
            return (String.valueOf(irLensletVal.getSelectedItem())).toString();
        }
        // VIS and LGS share the VIS lenslet combo, matching the shared card in lensletPanel.
        if (wfs.compareTo("VIS") == 0 || wfs.compareTo("LGS") == 0) {
            return (String.valueOf(visLensletVal.getSelectedItem())).toString();
        }
        // Any other sensor, including FREE and SAME, has no lenslet choice and reports FREE.
        return "FREE";
    }

    /**
     * Returns the constraint tag on the active WFS mode selection.
     * @return constraint tag on the active WFS mode selection
     * @see    JnpsAO_CONFIG
     */
    public String getWfsModeValue() {
        String wfs = this.getWFSValue();
        if (wfs.compareTo("IR") == 0) {
            return (String.valueOf(irWfsModeVal.getSelectedItem())).toString();
        }
        if (wfs.compareTo("VIS") == 0) {
            return (String.valueOf(visWfsModeVal.getSelectedItem())).toString();
        }
        if (wfs.compareTo("LGS") == 0) {
            return (String.valueOf(lgsWfsModeVal.getSelectedItem())).toString();
        }
        return "FREE";
    }

    /**
     * Returns the constraint tag on the Dichroic selection.
     * @return constraint tag on the Dichroic selection
     * @see    JnpsAO_CONFIG
     */
    public String getDichroicValue() {
        return (String.valueOf(dichroicVal.getSelectedItem())).toString();
    }

    /**
     * Returns the constraint tag on the IR-filter selection.
     * @return constraint tag on the IR-filter selection
     * @see    JnpsAO_CONFIG
     */
    public String getIRFilterValue() {
        String wfs = this.getWFSValue();
        // The IR filter value is also returned for VIS, even though only the IR card shows the
        // filter combo.
        if (wfs.compareTo("IR") == 0 || wfs.compareTo("VIS") == 0) {
            return (String.valueOf(irFilterVal.getSelectedItem())).toString();
        }
        return "FREE";
    }

    /**
     * Returns the constraint tag on the Wavefront Sensor selection.
     * @return constraint tag on the Wavefront Sensor selection
     * @see    JnpsAO_CONFIG
     */
    public String getWFSTagValue() {
        // Anything other than the two tags is a concrete choice and is reported as FIXED; for
        // example "IR" gives "FIXED", "SAME" gives "SAME".
        String strCst = (String.valueOf(wfsVal.getSelectedItem())).toString();
        if (strCst.equals("FREE") || strCst.equals("SAME")) {
            return strCst;
        }
        return "FIXED";
    }

    /**
     *  Used to check the presence of an eventual "SAME" tag
     */
    public String getLensletTagValue() {
        // The initial value is always replaced or the method returns early; it only keeps the
        // variable definitely assigned.
        JComboBox combo = irLensletVal;
        String wfs = this.getWFSValue();
        if (wfs.compareTo("IR") == 0) {
            combo = irLensletVal;
        } else if (wfs.compareTo("VIS") == 0 || wfs.compareTo("LGS") == 0) {
            combo = visLensletVal;
        } else {
            return "FREE";
        }
        String strCst = (String.valueOf(combo.getSelectedItem())).toString();
        if (strCst.equals("FREE") || strCst.equals("SAME")) {
            return strCst;
        }
        return "FIXED";
    }

    /**
     *  Used to check the presence of an eventual "SAME" tag
     */
    public String getWfsModeTagValue() {
        JComboBox combo = irWfsModeVal;
        String wfs = this.getWFSValue();
        if (wfs.compareTo("IR") == 0) {
            combo = irWfsModeVal;
        } else if (wfs.compareTo("VIS") == 0) {
            combo = visWfsModeVal;
        } else if (wfs.compareTo("LGS") == 0) {
            combo = lgsWfsModeVal;
        } else {
            return "FREE";
        }
        String strCst = (String.valueOf(combo.getSelectedItem())).toString();
        if (strCst.equals("FREE") || strCst.equals("SAME")) {
            return strCst;
        }
        return "FIXED";
    }

    /**
     * Returns the constraint tag on the Dichroic selection.
     * @return constraint tag on the Dichroic selection
     * @see    JnpsAO_CONFIG
     */
    public String getDichroicTagValue() {
        String strCst = (String.valueOf(dichroicVal.getSelectedItem())).toString();
        if (strCst.equals("FREE") || strCst.equals("SAME")) {
            return strCst;
        }
        return "FIXED";
    }

    /**
     * Returns the constraint tag on the IR-filter selection.
     * @return constraint tag on the IR-filter selection
     * @see    JnpsAO_CONFIG
     */
    public String getIRFilterTagValue() {
        String strCst = (String.valueOf(irFilterVal.getSelectedItem())).toString();
        if (strCst.equals("FREE") || strCst.equals("SAME")) {
            return strCst;
        }
        return "FIXED";
    }

    /**
     * Returns the constraint tag on the selected modal optimization.
     * @return constraint tag on the selected modal optimization
     * @see    JnpsAO_CONFIG
     */
    public String getModalOptimValue() {
        String strCst = (String.valueOf(modalOptimVal.getSelectedItem())).toString();
        // Any selection other than "ON", including a tag or null, maps to "F".
        if (strCst.compareTo("ON") == 0) {
            return "T";
        } else {
            return "F";
        }
    }

    /**
     * Returns the constraint tag on the modal optimization.
     * @return constraint tag on the modal optimization
     * @see    JnpsAO_CONFIG
     */
    public String getModalOptimTagValue() {
        // The combo only offers "ON" and "OFF", so this returns FIXED unless a tag was selected
        // through setModalOptimTagValue.
        String strCst = (String.valueOf(modalOptimVal.getSelectedItem())).toString();
        if (strCst.equals("FREE") || strCst.equals("SAME")) {
            return strCst;
        }
        return "FIXED";
    }

    /**
     * Returns the name of the reference configuration to be adopted for
     * "SAME" constraints.
     * @return name of the configuration file
     * @see    JnpsAO_CONFIG
     */
    public String getRefConfigFileValue() {
        return this.refConfigFile.getText();
    }

    /**
     * Sets the constraint tag on the Wavefront Sensor selection.
     * @param  value constraint tag on the Wavefront Sensor selection
     * @see    JnpsAO_CONFIG
     */
    public void setWFSValue(String value) {
        wfsVal.setSelectedItem(value);
    }

    /**
     * Sets the constraint tag on the selected lenslet.
     * @param value constraint tag on the selected lenslet
     * @see    JnpsAO_CONFIG
     */
    public void setLensletValue(String value) {
        // Routed by the sensor currently selected, so the sensor must be set before this;
        // updatePanel does that. For FREE or unknown sensors the value is dropped.
        String wfs = this.getWFSValue();
        if (wfs.compareTo("IR") == 0) {
            irLensletVal.setSelectedItem(value);
        } else if (wfs.compareTo("VIS") == 0 || wfs.compareTo("LGS") == 0) {
            visLensletVal.setSelectedItem(value);
        }
    }

    /**
     * Sets the constraint tag on the active WFS mode selection.
     * @param value constraint tag on the active WFS mode selection
     * @see    JnpsAO_CONFIG
     */
    public void setWfsModeValue(String value) {
        String wfs = this.getWFSValue();
        if (wfs.compareTo("IR") == 0) {
            irWfsModeVal.setSelectedItem(value);
        } else if (wfs.compareTo("VIS") == 0) {
            visWfsModeVal.setSelectedItem(value);
        } else if (wfs.compareTo("LGS") == 0) {
            lgsWfsModeVal.setSelectedItem(value);
        }
    }

    /**
     * Sets the constraint tag on the Dichroic selection.
     * @param  value constraint tag on the Dichroic selection
     * @see    JnpsAO_CONFIG
     */
    public void setDichroicValue(String value) {
        dichroicVal.setSelectedItem(value);
    }

    /**
     * Sets the constraint tag on the IR-filter selection.
     * @param  str constraint tag on the IR-filter selection
     * @see    JnpsAO_CONFIG
     */
    public void setIRFilterValue(String str) {
        irFilterVal.setSelectedItem(str);
    }

    /**
     * Sets the constraint tag on the modal optimization selection.
     * @param  str constraint tag on the modal optimization selection
     * @see    JnpsAO_CONFIG
     */
    public void setModalOptimValue(String str) {
        // Only "T" and "F" are recognised; any other string leaves the selection unchanged.
        if (str.equals("T")) {
            modalOptimVal.setSelectedItem("ON");
        } else if (str.equals("F")) {
            modalOptimVal.setSelectedItem("OFF");
        }
    }

    /**
     * Sets the constraint tag on the modal optimization selection.
     * @param  str constraint tag on the modal optimization selection
     * @see    JnpsAO_CONFIG
     */
    public void setModalOptimTagValue(String str) {
        modalOptimVal.setSelectedItem(str);
    }

    /**
     * Sets the name of the reference configuration to be adopted for
     * "SAME" constraints.
     * @param  str name of the configuration file
     * @see    JnpsAO_CONFIG
     */
    public void setRefConfigFileValue(String str) {
        refConfigFile.setText(str);
    }

    /**
     * Sets the user defined and constraints AO values
     * to aoConfig components.
     * The saved values will reflect what the user wants
     * as an override of default parameters
     * or of constraints.
     * @see    JnpsAO_CONFIG
     */
    public void updateAoConfig() {
        // The filter value is stored for every sensor, but its tag is kept only for IR and forced
        // to FREE otherwise, so a filter constraint is never enforced unless IR is the sensor.
        String wfs = this.getWFSValue();

        aoConfig.setUserWFSValue(wfs); // set user defined value
        aoConfig.setWFSTagValue(this.getWFSTagValue()); // set constraint tag (can be "FREE","FIXED", "SAME")
        aoConfig.setUserDichroicValue(this.getDichroicValue());
        aoConfig.setDichroicTagValue(this.getDichroicTagValue());
        if (wfs.compareTo("IR") == 0) {
            aoConfig.setUserIRFilterValue(this.getIRFilterValue());
            aoConfig.setIRFilterTagValue(this.getIRFilterTagValue());
        } else if (wfs.compareTo("VIS") == 0) {
            aoConfig.setUserIRFilterValue(this.getIRFilterValue());
            aoConfig.setIRFilterTagValue("FREE");
        } else {
            aoConfig.setUserIRFilterValue(this.getIRFilterValue());
            aoConfig.setIRFilterTagValue("FREE");
        }
        aoConfig.setUserLensletValue(this.getLensletValue());
        aoConfig.setLensletTagValue(this.getLensletTagValue());
        aoConfig.setUserWfsModeValue(this.getWfsModeValue());
        aoConfig.setWfsModeTagValue(this.getWfsModeTagValue());
        aoConfig.setModalOptimValue(this.getModalOptimValue());
        // Writes the shared static filename, affecting all configurations.
        JnpsAO_CONFIG.setRefConfigFilename(this.getRefConfigFileValue());
    }

    /**
     * Updates the AO panel widgets by taking
     * the values applied by the user which can be
     * overriden by constraints.
     * The final displayed values reflect the final
     * value tobe used, taking into account the user's settings
     * and the eventual constraints.
     * @see    JnpsAO_CONFIG
     */
    public void updatePanel() {
        // Suppresses setMetaObjModified while widgets are loaded from aoConfig.
        userEdit = false;

        // A FREE or SAME tag is shown as the tag itself; a FIXED tag shows the stored user value
        // instead.
        String wfsTag = aoConfig.getWFSTagValue();
        if (wfsTag.equals("FREE") || wfsTag.equals("SAME")) {
            // The sensor is set first because the lenslet and mode setters below route by the
            // selected sensor.
            setWFSValue(wfsTag);
        } else {
            setWFSValue(aoConfig.getUserWFSValue());
        }

        String lensletTag = aoConfig.getLensletTagValue();
        if (lensletTag.equals("FREE") || lensletTag.equals("SAME")) {
            setLensletValue(lensletTag);
        } else {
            setLensletValue(aoConfig.getUserLensletValue());
        }

        String wfsModeTag = aoConfig.getWfsModeTagValue();
        if (wfsModeTag.equals("FREE") || wfsModeTag.equals("SAME")) {
            setWfsModeValue(wfsModeTag);
        } else {
            setWfsModeValue(aoConfig.getUserWfsModeValue());
        }

        String dichroicTag = aoConfig.getDichroicTagValue();
        if (dichroicTag.equals("FREE") || dichroicTag.equals("SAME")) {
            setDichroicValue(dichroicTag);
        } else {
            setDichroicValue(aoConfig.getUserDichroicValue());
        }

        String irFilterTag = aoConfig.getIRFilterTagValue();
        if (irFilterTag.equals("FREE") || irFilterTag.equals("SAME")) {
            setIRFilterValue(irFilterTag);
        } else {
            setIRFilterValue(aoConfig.getUserIRFilterValue());
        }

        setModalOptimValue(aoConfig.getModalOptimValue());
        setRefConfigFileValue(JnpsAO_CONFIG.getRefConfigFilename());

        // Cleared back before the visibility test, which only reads widgets and fires no item
        // events.
        userEdit = true;

        // The reference filename field is shown only when a SAME tag is in effect, since it is
        // used only by those tags.
        if (this.hasContraintSame() == true) {
            refConfigFile.setVisible(true);
            refConfig.setVisible(true);
        } else {
            refConfigFile.setVisible(false);
            refConfig.setVisible(false);
        }
    }

    /**
     * Sets the AO configuration of the current reference object.
     * @param metaObject User's choice for the current reference object
     * @see JnpsAO_CONFIG
     */
    public void setAoConfig(JnpsMETA_OBJECT metaObject) {
        this.metaObject = metaObject;
        // metaObject must be non-null; the widgets are not refreshed here, so updatePanel is
        // needed to show the new configuration.
        aoConfig = metaObject.getAoConfig();
    }

    /**
     * Returns the actual AO configuration of the current reference object.
     * @return AO configuration
     * @see JnpsAO_CONFIG
     */
    public JnpsAO_CONFIG getAoConfig() {
        return aoConfig;
    }

    /**
     * Sets the pointer to the related JnpsOBJECT_TABLE.
     * @param objTable JnpsOBJECT_TABLE object
     * @see JnpsOBJECT_TABLE
     */
    public void setObjTable(JnpsOBJECT_TABLE objTable) {
        this.objTable = objTable;
    }

    /**
     * Sets the pointer to the related JnpsREF_OBJECT_PANEL.
     * @param refObjPanel JnpsREF_OBJECT_PANEL object
     * @see JnpsREF_OBJECT_PANEL
     */
    public void setRefObjPanel(JnpsREF_OBJECT_PANEL refObjPanel) {
        this.refObjPanel = refObjPanel;
        // Both references are needed by setMetaObjModified once it runs past its early return; it
        // dereferences objTable and refObjPanel without a null check.
        this.objTable = refObjPanel.getObjectTable();
    }

    /**
     * Returns true if a contraint "same as" previous settings is present.
     * @return true if a contraint "same as" previous settings is present
     * @see JnpsREF_OBJECT_PANEL
     */
    public boolean hasContraintSame() {
        String wfsValue = getWFSValue();
        if (getWFSTagValue().equals("SAME")) {
            return true;
        }
        if (getDichroicTagValue().equals("SAME")) {
            return true;
        }
        // Per-sensor tags count only when a sensor is chosen; the filter tag only counts for IR,
        // matching updateAoConfig, which forces it to FREE otherwise.
        if (!getWFSTagValue().equals("FREE")) // case of particular Wfs
        {
            if (wfsValue.compareTo("IR") == 0) {
                if (getIRFilterTagValue().equals("SAME")) {
                    return true;
                }
            }
            if (getLensletTagValue().equals("SAME")) {
                return true;
            }
            if (getWfsModeTagValue().equals("SAME")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the meta-object "changed" flag during the optimisation step
     * in case that some meta-objects have been previously
     * optimised. Otherwise, meta-object optimised data
     * could be related to a wrong configuration.
     * @see JnpsMETA_OBJECT
     * @see JnpsOBJECT_TABLE
     */
    private void setMetaObjModified() {
        // Every programmatic widget change (defaultValues, updatePanel) clears userEdit first, so
        // the item events it fires return here instead of re-entering updateAoConfig/updatePanel
        // and recursing or raising the overwrite dialog again.
        if (userEdit == false || metaObject == null) {
            return;
        }

        Boolean isOptimized = metaObject.isOptimized();
        // Compared by reference with Boolean.TRUE, so a true value only counts when it is that
        // cached instance (as autoboxing or Boolean.valueOf yield), and a null result counts as
        // not optimized.
        if (isOptimized == Boolean.TRUE) {
            int onProceed = JOptionPane.showConfirmDialog(parentFrame,
                    "The AO configuration for the current reference object\n" +
                    "has been previously optimized. Recording your \n" +
                    "settings will require a new optimization.\n\n" +
                    "Do you want to proceed ?",
                    "AO overwrite", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (onProceed == JOptionPane.YES_OPTION) {
                this.updateAoConfig();
                this.updatePanel();
                // Unlike the non-optimized branch, the row index is not checked for -1 here before
                // being passed to clear and checkSeeingEnhancerMode.
                int currentRow = objTable.getSelectedRowIndex();
                objTable.clear(currentRow);
                objTable.checkSeeingEnhancerMode(currentRow);
                refObjPanel.updateWidgetsState();
                refObjPanel.updatePanel();
                // Must stay after the widget and panel updates, as the inline note requires.
                refObjPanel.setChanged(false); // do this at the end: see implication in refObjPanel.setChanged()
            } else {
                // On refusal the widgets are reloaded from aoConfig, which was not updated, so the
                // user's change is undone on screen.
                this.updatePanel();
            }
        } else {
            this.updateAoConfig();
            this.updatePanel();
            int currentRow = objTable.getSelectedRowIndex();
            // -1 means no row is selected; the per-row seeing enhancer check and panel refresh are
            // skipped, but widget state and the changed flag are still updated.
            if (currentRow != -1) {
                objTable.checkSeeingEnhancerMode(currentRow);
                refObjPanel.updatePanel();
            }
            refObjPanel.updateWidgetsState();
            refObjPanel.setChanged(false); // do this at the end: see implication in refObjPanel.setChanged()
        }

    }
}
