package jnps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This class is the controller for editing the observing conditions.
 */
public class JnpsOBS_CONDITIONS_PANEL extends JPanel
{
    private static final long serialVersionUID = 3107079729955883270L;
    private JFrame parentFrame;

    /** Contain the values of range for the seeing value */
    private Vector seeingRangeValues               = new Vector(1,1);
    /** Contain the value for the default seeing */
    private double seeingDefaultValue;

    /** Contain the values of range for the windspeed value */
    private Vector windspeedRangeValues          = new Vector(1,1);
    /** Contain the value for the default windspeed */
    private double windspeedDefaultValue;

    /** Contain the values of range for the airmass value */
    private Vector airmassRangeValues            = new Vector(1,1);
    /** Contain the value for the default airmass */
    private double airmassDefaultValue;

    /** Contain the values of range for the theta0 value */
    private Vector theta0RangeValues             = new Vector(1,1);
    /** Contain the value for the default theta0 */
    private double theta0DefaultValue;

    /** Contain the values of range for the vis backgound value */
    private Vector visBckgRangeValues           = new Vector(1,1);
    /** Contain the value for the default vis backgound */
    private double visBckgDefaultValue;

    /** Contain the values of range for the ir backgound value */
    private Vector irBckgRangeValues           = new Vector(1,1);
    /** Contain the value for the default ir backgound */
    private double irBckgDefaultValue;

    /** Implementation of the observing conditions parameters */
    private JnpsOBS_CONDITIONS obsCond            = null;

    /** The table for storing all reference objects. */
    private JnpsOBJECT_TABLE objTable             = null;

    /** The corresponding list of reference objects */
    private Vector objectList                     = null;

    /** True while the user is editing the panel */
    private boolean userEdit                      = true;

    private JTextField visBckgMagVal              = new JTextField("",5);

    private JTextField irBckgMagVal               = new JTextField("",5);

    private JTextField axisSeeingVal              = new JTextField("",5);

    private JTextField axisTheta0Val              = new JTextField("",5);

    private JTextField friedParamVal              = new JTextField("",5);

    private JComboBox seeingVal                   = new JComboBox();

    private JComboBox windspeedVal                = new JComboBox();

    private JComboBox airmassVal                  = new JComboBox();

    private JComboBox theta0Val                   = new JComboBox();

    private JComboBox visBckgVal                  = new JComboBox();

    private JComboBox irBckgVal                   = new JComboBox();

    /** The windpseed panel is used for user information. It can be disable in some case. */
    private JPanel windspeedPanel                 = new JPanel();

    /** The theta0 panel is used for user information. It can be disable in some case. */
    private JPanel theta0Panel                    = new JPanel();

    /** This panel contain the visible background magnitude. It can be disable in some case. */
    private JPanel visBckgPanel                   = new JPanel();

    /** Panel for the visible background magnitude. It can be disable in some case. */
    private JPanel visBckgMagPanel                = new JPanel();

    /** This panel contain the ir background magnitude. It can be disable in some case. */
    private JPanel irBckgPanel                    = new JPanel();

    /** Panel for the ir background magnitude. It can be disable in some case. */
    private JPanel irBckgMagPanel                 = new JPanel();

    /**
     * Arcseconds per radian, so an angle in radians times this constant gives arcseconds; used to
     * turn the Fried parameter formula's radians into the arcsec shown for seeing.
     */
    private final static double rasc = 206264.806;

    /**
     * Simple constructor which will create a blank panel without any data.
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>JnpsOBS_CONDITIONS_PANEL()</DL>
     * <DL><DT>Action : <DD>constructor.</DL>
     */
    JnpsOBS_CONDITIONS_PANEL(JFrame parentFrame,JnpsOBS_CONDITIONS obsCond)
    {
        this.parentFrame = parentFrame;
        int               hgap          = 5;
        int               vgap          = 5;
        JPanel            seeingPanel            = new JPanel();
        JPanel            airmassPanel         = new JPanel();
        JPanel            axisSeeingPanel        = new JPanel();
        JPanel            axisTheta0Panel        = new JPanel();
        JPanel            friedParamPanel        = new JPanel();
        JPanel            topPanel             = new JPanel();
        JPanel            bckgPanel              = new JPanel();
        JLabel            seeingLabel            = new JLabel("Seeing at zenith:",SwingConstants.RIGHT);
        JLabel            airmassLabel         = new JLabel("Airmass:",SwingConstants.RIGHT);
        JLabel            windspeedLabel       = new JLabel("Windspeed:",SwingConstants.RIGHT);
        JLabel            theta0Label            = new JLabel("Theta0 at zenith:",SwingConstants.RIGHT);
        JLabel            visBckgLabel        = new JLabel("VIS Background:",SwingConstants.RIGHT);
        JLabel            irBckgLabel         = new JLabel("IR Background:",SwingConstants.RIGHT);
        JLabel            axisSeeingLabel        = new JLabel("Seeing on reference object:",SwingConstants.RIGHT);
        JLabel            axisTheta0Label        = new JLabel("Theta0 on reference object:",SwingConstants.RIGHT);
        JLabel            friedParamLabel        = new JLabel("r0 on reference object:",SwingConstants.RIGHT);
        JLabel            axisSeeingUnitLabel        = new JLabel("arcsec",SwingConstants.LEFT);
        JLabel            axisTheta0UnitLabel        = new JLabel("arcsec",SwingConstants.LEFT);
        JLabel            friedParamUnitLabel        = new JLabel("m",SwingConstants.LEFT);
        JLabel            visBckgUnitLabel    = new JLabel("V mag/arcsec2",SwingConstants.LEFT);
        JLabel            irBckgUnitLabel     = new JLabel("H mag/arcsec2",SwingConstants.LEFT);

        // Store the sky conditions object
        this.obsCond = obsCond;

        seeingPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
        seeingPanel.add(seeingLabel);
        seeingPanel.add(seeingVal);
        // Preferred size is set after adding. FlowLayout reads it at layout time, so the order
        // does not matter here.
        seeingVal.setPreferredSize(new Dimension(150,25));

        airmassPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
        airmassPanel.add(airmassLabel);
        airmassPanel.add(airmassVal);
        airmassVal.setPreferredSize(new Dimension(150,25));

        windspeedPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
        windspeedPanel.add(windspeedLabel);
        windspeedPanel.add(windspeedVal);
        windspeedVal.setPreferredSize(new Dimension(150,25));

        theta0Panel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
        theta0Panel.add(theta0Label);
        theta0Panel.add(theta0Val);
        theta0Val.setPreferredSize(new Dimension(150,25));

        axisSeeingPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
        axisSeeingPanel.add(axisSeeingLabel);
        axisSeeingPanel.add(axisSeeingVal);
        axisSeeingPanel.add(axisSeeingUnitLabel);
        axisSeeingUnitLabel.setPreferredSize(new Dimension(50,15));
        // The on-axis fields only show computed values and are never typed into.
        axisSeeingVal.setEditable(false);

        axisTheta0Panel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
        axisTheta0Panel.add(axisTheta0Label);
        axisTheta0Panel.add(axisTheta0Val);
        axisTheta0Panel.add(axisTheta0UnitLabel);
        axisTheta0UnitLabel.setPreferredSize(new Dimension(50,15));
        axisTheta0Val.setEditable(false);


        friedParamPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
        friedParamPanel.add(friedParamLabel);
        friedParamPanel.add(friedParamVal);
        friedParamPanel.add(friedParamUnitLabel);
        friedParamUnitLabel.setPreferredSize(new Dimension(50,15));
        friedParamVal.setEditable(false);

        visBckgPanel.setLayout(new FlowLayout(FlowLayout.LEFT,hgap,vgap));
        visBckgPanel.add(visBckgLabel);
        visBckgPanel.add(visBckgVal);
        visBckgLabel.setPreferredSize(new Dimension(130,25));
        visBckgVal.setPreferredSize(new Dimension(180,25));
        visBckgPanel.add(visBckgMagVal);
        visBckgMagVal.setEditable(false);
        visBckgPanel.add(visBckgUnitLabel);
        visBckgUnitLabel.setPreferredSize(new Dimension(120,25));

        irBckgPanel.setLayout(new FlowLayout(FlowLayout.LEFT,hgap,vgap));
        irBckgPanel.add(irBckgLabel);
        irBckgPanel.add(irBckgVal);
        irBckgLabel.setPreferredSize(new Dimension(130,25));
        irBckgVal.setPreferredSize(new Dimension(180,25));
        irBckgPanel.add(irBckgMagVal);
        irBckgMagVal.setEditable(false);
        irBckgPanel.add(irBckgUnitLabel);
        irBckgUnitLabel.setPreferredSize(new Dimension(120,25));

        // Zero rows with two columns fills the grid row by row. Zenith inputs go on the left and
        // the derived on-axis values on the right, so the order of the add calls sets the pairing.
        topPanel.setLayout(new GridLayout(0,2));
        topPanel.add(seeingPanel);
        topPanel.add(axisSeeingPanel);
        topPanel.add(airmassPanel);
        topPanel.add(friedParamPanel);
        topPanel.add(windspeedPanel);
        topPanel.add(axisTheta0Panel);
        topPanel.add(theta0Panel);

        bckgPanel.setLayout(new BoxLayout(bckgPanel,BoxLayout.Y_AXIS));
        bckgPanel.add(visBckgPanel);
        bckgPanel.add(irBckgPanel);

        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        add(topPanel);
        add(Box.createRigidArea(new Dimension(0,10)));
        add(bckgPanel);
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(80,80,80)),
                                                   "Sky Conditions"));

        // Ajout des tooltips
        seeingVal.setToolTipText("Value of seeing at zenith, at 0.5 microns");
        airmassVal.setToolTipText("Airmass");
        windspeedVal.setToolTipText("Average value of windspeed");
        theta0Val.setToolTipText("Value of anisoplanatic angle at zenith, at 0.5 microns");
        axisSeeingVal.setToolTipText("Seeing on reference object, at 0.5 microns");
        axisTheta0Val.setToolTipText("Anisoplanatic angle on reference object, at 0.5 microns");
        friedParamVal.setToolTipText("Fried parameter on target, at 0.5 microns");
        visBckgVal.setToolTipText("Sky background for visible wavefront sensor");
        visBckgMagVal.setToolTipText("Equivalent sky magnitude for VIS sky background (in V band)");
        irBckgVal.setToolTipText("Sky background for infrared wavefront sensor");
        irBckgMagVal.setToolTipText("Equivalent sky magnitude for IR sky background (in H band)");

        // Ajout des listener
        seeingVal.addItemListener(new ItemListener () {
            public void itemStateChanged(ItemEvent event) {
                // If the user deselect a value, do not perform listener code
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }

                if (seeingVal.getSelectedIndex() != -1) {
                    computeOnAxisValues();
                    setMetaObjModified();
                }
            }
        });
        airmassVal.addItemListener(new ItemListener () {
            public void itemStateChanged(ItemEvent event) {
                // If the user deselect a value, do not perform listener code
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }

                if (airmassVal.getSelectedIndex() != -1) {
                    computeOnAxisValues();
                    setMetaObjModified();
                }
            }
        });
        windspeedVal.addItemListener(new ItemListener () {
            public void itemStateChanged(ItemEvent event) {
                // If the user deselect a value, do not perform listener code
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }

                // Windspeed does not enter the on-axis computation, so only the modification logic
                // runs.
                if (windspeedVal.getSelectedIndex() != -1) {
                    setMetaObjModified();
                }
            }
        });
        theta0Val.addItemListener(new ItemListener () {
            public void itemStateChanged(ItemEvent event) {
                // If the user deselect a value, do not perform listener code
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }

                if (theta0Val.getSelectedIndex() != -1) {
                    computeOnAxisValues();
                    setMetaObjModified();
                }
            }
        });
        visBckgVal.addItemListener(new ItemListener () {
            public void itemStateChanged(ItemEvent event) {
                // If the user deselect a value, do not perform listener code
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }

                try {
                    if (visBckgVal.getSelectedIndex() != -1) {
                        // The magnitude field shows the range entry at the same index as the
                        // label. This relies on labels and range entries having been added in the
                        // same order and count. A shorter range vector throws, and the empty catch
                        // then skips setMetaObjModified.
                        visBckgMagVal.setText(String.valueOf(visBckgRangeValues.elementAt(visBckgVal.getSelectedIndex())));
                        // Only the "free" label lets the user type a magnitude. Every other label
                        // fixes it to its range entry.
                        if (visBckgVal.getSelectedItem().equals("free")) {
                            visBckgMagVal.setEditable(true);
                        }
                        else {
                            visBckgMagVal.setEditable(false);
                        }
                        setMetaObjModified();
                    }
                }
                catch (Exception getSelectedFailed) {
                }
            }
        });
        irBckgVal.addItemListener(new ItemListener () {
            public void itemStateChanged(ItemEvent event) {
                // If the user deselect a value, do not perform listener code
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }

                try {
                    if (irBckgVal.getSelectedIndex() != -1) {
                        irBckgMagVal.setText(String.valueOf(irBckgRangeValues.elementAt(irBckgVal.getSelectedIndex())));
                        if (irBckgVal.getSelectedItem().equals("free")) {
                            irBckgMagVal.setEditable(true);
                        }
                        else {
                            irBckgMagVal.setEditable(false);
                        }
                        setMetaObjModified();
                    }
                }
                catch (Exception getSelectedFailed) {
                }
            }
        });
    }

    public void addSeeingLabelElement(Object value)
    {
        seeingVal.addItem(value);
    }

    public void addSeeingRangeElement(Object value)
    {
        seeingRangeValues.addElement(value);
    }

    public void setSeeingDefaultValue(double value)
    {
        seeingDefaultValue = value;
    }

    public double getSeeingDefaultValue()
    {
        return seeingDefaultValue;
    }

    public void addAirmassLabelElement(Object value)
    {
        airmassVal.addItem(value);
    }

    public void addAirmassRangeElement(Object value)
    {
        airmassRangeValues.addElement(value);
    }
	
    public void setAirmassDefaultValue(double value)
    {
        airmassDefaultValue = value;
    }

    public double getAirmassDefaultValue()
    {
        return airmassDefaultValue;
    }

    public void addWindspeedLabelElement(Object value)
    {
        windspeedVal.addItem(value);
    }
	
    public void addWindspeedRangeElement(Object value)
    {
        windspeedRangeValues.addElement(value);
    }

    public void setWindspeedDefaultValue(double value)
    {
        windspeedDefaultValue = value;
    }

    public double getWindspeedDefaultValue()
    {
        return windspeedDefaultValue;
    }

    public void addTheta0LabelElement(Object value)
    {
        theta0Val.addItem(value);
    }
	
    public void addTheta0RangeElement(Object value)
    {
        theta0RangeValues.addElement(value);
    }

    public void setTheta0DefaultValue(double value)
    {
        theta0DefaultValue = value;
    }

    public double getTheta0DefaultValue()
    {
        return theta0DefaultValue;
    }

    public void addVisBckgLabelElement(Object value)
    {
        visBckgVal.addItem(value);
    }
	
    public void addVisBckgRangeElement(Object value)
    {
    	visBckgRangeValues.addElement(value);
    }

    public void setVisBckgDefaultValue(double value)
    {
        visBckgDefaultValue = value;
    }

    public double getVisBckgDefaultValue()
    {
        return visBckgDefaultValue;
    }
	
    public void addIrBckgLabelElement(Object value)
    {
        irBckgVal.addItem(value);
    }
	
    public void addIrBckgRangeElement(Object value)
    {
    	irBckgRangeValues.addElement(value);
    }

    public void setIrBckgDefaultValue(double value)
    {
        irBckgDefaultValue = value;
    }

    public double getIrBckgDefaultValue()
    {
        return irBckgDefaultValue;
    }

    /**
     * This method compares the number of label values with the number of range values.
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>unequalSeeingSize()</DL>
     * <DL><DT>Action : <DD>Return true if the two sizes differ, false otherwise.</DL>
     */
    public boolean unequalSeeingSize()
    {
        if (seeingVal.getItemCount() != seeingRangeValues.size()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * This method compares the number of label values with the number of range values.
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>unequalWindspeedSize()</DL>
     * <DL><DT>Action : <DD>Return true if the two sizes differ, false otherwise.</DL>
     */
    public boolean unequalWindspeedSize()
    {
        if (windspeedVal.getItemCount() != windspeedRangeValues.size()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * This method compares the number of label values with the number of range values.
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>unequalAirmassSize()</DL>
     * <DL><DT>Action : <DD>Return true if the two sizes differ, false otherwise.</DL>
     */
    public boolean unequalAirmassSize()
    {
        if (airmassVal.getItemCount() != airmassRangeValues.size()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * This method set the values in the GUI to the default values.
     * @param setZenith If set to true, the method set the
     *                  seeing and airmass to their default values. The internal default values
     *                  has to be set before calling this method.
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>defaultValues()</DL>
     * <DL><DT>Action : <DD>Set the content of the GUI an the default values.</DL>
     */
    public void defaultValues(boolean setZenith)
    {
        // The code that user enter in this menu will not set the reference object flag to modified
        userEdit = false;

        if (setZenith) {
            // indexOf compares the String form of the double, such as "0.8", against the stored
            // range entries. A default that is absent, or written differently such as "0.80",
            // yields -1. That clears the selection and leaves computeOnAxisValues doing nothing.
            seeingVal.setSelectedIndex(seeingRangeValues.indexOf(String.valueOf(getSeeingDefaultValue())));
            airmassVal.setSelectedIndex(airmassRangeValues.indexOf(String.valueOf(getAirmassDefaultValue())));
        }

        windspeedVal.setSelectedIndex(windspeedRangeValues.indexOf(String.valueOf(getWindspeedDefaultValue())));
        theta0Val.setSelectedIndex(theta0RangeValues.indexOf(String.valueOf(getTheta0DefaultValue())));
        visBckgVal.setSelectedIndex(visBckgRangeValues.indexOf(String.valueOf(getVisBckgDefaultValue())));
        irBckgVal.setSelectedIndex(irBckgRangeValues.indexOf(String.valueOf(getIrBckgDefaultValue())));

        computeOnAxisValues();

        // This is reached only if nothing above throws. Otherwise edits stay silently ignored.
        userEdit = true;
    }

    /**
     * This method set the internal content of the controller frame with the parameters
     * passed by the parent frame.
     * @param obsCond The pointer to the observing condition parameters.
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>setObsConditions()</DL>
     * <DL><DT>Action : <DD>Set the content of the controller frame with the observing condition parameters passed
     * as parameter. The internal storage is made using a pointer, which means that all modification you make on the
     * object in this frame will by apply on the object itself.</DL>
     */
    public void setObsConditions(JnpsOBS_CONDITIONS obsCond)
    {
        this.obsCond = obsCond;
    }

    /**
     * This method update the content of all visual data field of the controller frame using the internal
     * Obs Conditions object. This method should be called just after setObsConditions() to be able to show really the
     * content of the object you want to change !
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>updatePanel()</DL>
     * <DL><DT>Action : <DD>Update all data field of the frame.</DL>
     */
    public void updatePanel()
    {
        // The code that user enter in this menu will not set the reference object flag to modified
        userEdit = false;
        // The selection is matched by the String form of the stored double. A value not among the
        // range entries gives index -1 and an empty combo box.
        seeingVal.setSelectedIndex(seeingRangeValues.indexOf(String.valueOf(obsCond.getZenSeeingValue())));
        airmassVal.setSelectedIndex(airmassRangeValues.indexOf(String.valueOf(obsCond.getAirmassValue())));
        windspeedVal.setSelectedIndex(windspeedRangeValues.indexOf(String.valueOf(obsCond.getWindspeedValue())));
        theta0Val.setSelectedIndex(theta0RangeValues.indexOf(String.valueOf(obsCond.getAnisoAngleValue())));

        // The background text is filled first so that its string can be looked up among the range
        // entries. When there is no exact match, the "free" item is selected and the field stays
        // editable, keeping the stored value as typed.
        visBckgMagVal.setText(String.valueOf(obsCond.getVisBckgValue()));
        if(visBckgRangeValues.indexOf(visBckgMagVal.getText()) != -1) {
            visBckgVal.setSelectedIndex(visBckgRangeValues.indexOf(visBckgMagVal.getText()));
            visBckgMagVal.setEditable(false);
        }
        else {
            // This only selects something if a "free" item was added through
            // addVisBckgLabelElement. Otherwise the selection stays unchanged.
            visBckgVal.setSelectedItem("free");
            visBckgMagVal.setEditable(true);
        }

        irBckgMagVal.setText(String.valueOf(obsCond.getIRBckgValue()));
        if(irBckgRangeValues.indexOf(irBckgMagVal.getText()) != -1) {
            irBckgVal.setSelectedIndex(irBckgRangeValues.indexOf(irBckgMagVal.getText()));
            irBckgMagVal.setEditable(false);
        }
        else {
            irBckgVal.setSelectedItem("free");
            irBckgMagVal.setEditable(true);
        }

        computeOnAxisValues();
        // This is restored only on normal completion. An exception above would leave userEdit
        // false, and later user edits would no longer update obsCond.
        userEdit = true;
    }

    /**
     * This method return a pointer to the observing condition parameters.
     * @return <DT>JnpsOBS_CONDITIONS</DT> The pointer to the observing condition parameters.
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>getObsConditions()</DL>
     * <DL><DT>Action : <DD>Return a pointer to the observing condition parameters of the controller
     * frame.</DL>
     */
    public JnpsOBS_CONDITIONS getObsConditions()
    {
        return obsCond;
    }

    /**
     * This method update the internal observing conditions objects using the information contained in
     * the GUI. Use this method carefully, because it can modify the parameters in your JnpsOBS_CONDITIONS
     * object !
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>updateObsConditions()</DL>
     * <DL><DT>Action : <DD>Update the observing condition object.</DL>
     */
    public void updateObsConditions()
    {
        // The first failure stops the sequence: a -1 index, a non-numeric field or a null obsCond.
        // Later setters are skipped and obsCond is left partly updated with no notice. The
        // background values come from the magnitude fields, which show the selected range entry
        // or the magnitude typed or stored for "free".
        try {
            obsCond.setZenSeeingValue(Double.valueOf(seeingRangeValues.elementAt(seeingVal.getSelectedIndex()).toString()));
            obsCond.setAirmassValue(Double.valueOf(airmassRangeValues.elementAt(airmassVal.getSelectedIndex()).toString()));
            obsCond.setWindspeedValue(Double.valueOf(windspeedRangeValues.elementAt(windspeedVal.getSelectedIndex()).toString()));
            // The on-axis values are read back from the displayed text rather than recomputed, so
            // they are only as fresh as the last computeOnAxisValues call.
            obsCond.setAxisSeeingValue(Double.valueOf(axisSeeingVal.getText()));
            obsCond.setAnisoAngleValue(Double.valueOf(theta0RangeValues.elementAt(theta0Val.getSelectedIndex()).toString()));
            obsCond.setAxisAnisoAngleValue(Double.valueOf(axisTheta0Val.getText()));
            obsCond.setFriedParamValue(Double.valueOf(friedParamVal.getText()));
            obsCond.setVisBckgValue(Double.valueOf(visBckgMagVal.getText()));
            obsCond.setIRBckgValue(Double.valueOf(irBckgMagVal.getText()));
        }
        catch (Exception error) {
        }
    }

    /**
     * This method simply verify if the data used to specify the sky background is correct.
     * "correct" means for that case that the value is a non-negative number of type float.
     * @return <DT>boolean</DT> True if the format is correct, False otherwise.
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>formatVerif()</DL>
     * <DL><DT>Action : <DD>If one or all field in the background fields contain a character which type is
     * superior to flaot ("character != number"), or a negative value, return false and display a warning.
     * Otherwise, return true.</DL>
     */
    public boolean formatVerif()
    {
        boolean isValid = true;

        // Check sky background values
        try {
            // Both fields are parsed before either check, so one bad field shows only the
            // data-type message. A negative value in both fields shows two dialogs. Zero is
            // accepted.
            float   visBckgMagValue = Float.valueOf(visBckgMagVal.getText()).floatValue();
            float   irBckgMagValue  = Float.valueOf(irBckgMagVal.getText()).floatValue();

            if (visBckgMagValue < 0) {
                JOptionPane.showMessageDialog(parentFrame,"Visible sky background must be positive !",
                                              "Wrong value",JOptionPane.ERROR_MESSAGE);
                isValid = false;
            }
            if (irBckgMagValue < 0) {
                JOptionPane.showMessageDialog(parentFrame,"Infrared sky background must be positive !",
                                              "Wrong value",JOptionPane.ERROR_MESSAGE);
                isValid = false;
            }
        }
        catch (Exception nullPointer) {
            JOptionPane.showMessageDialog(parentFrame,"Wrong data type in sky conditions !\n(check for non-numerical" +
                    " characters in your inputs)","Wrong data type",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return isValid;
    }

    /**
     * Store the reference object table and its list of objects.
     * <DL><DT>File : <DD>JnpsOBS_CONDITIONS_PANEL.java</DL>
     * <DL><DT>Module : <DD>setObjTable()</DL>
     */
    public void setObjTable(JnpsOBJECT_TABLE objTable)
    {
        this.objTable = objTable;
        // objectList is taken once here. setMetaObjModified uses this reference, so a table that
        // later replaces its list is not seen. A null table throws here.
        objectList    = this.objTable.getObjectList();
    }

    /**
     * Shows or hides the windspeed, theta0 and sky background panels.
     * @param isEnabled If set to True, the panels are visible. If set to False, they are hidden.
     */
    @Override
    public void setEnabled(boolean isEnabled)
    {
        // This hides the optional panels instead of disabling the whole component, and it does not
        // call super. visBckgMagPanel and irBckgMagPanel are never added to the layout, so
        // toggling them has no visible effect.
        windspeedPanel.setVisible(isEnabled);
        theta0Panel.setVisible(isEnabled);
        visBckgPanel.setVisible(isEnabled);
        visBckgMagPanel.setVisible(isEnabled);
        irBckgPanel.setVisible(isEnabled);
        irBckgMagPanel.setVisible(isEnabled);
    }

    /**
     * Use the zenith conditions (seeing,theta0,airmass) to compute and display the conditions
     * on axis.
     */
    private void computeOnAxisValues()
    {
        double           zenSeeing;
        double           zenTheta0;
        double           airmass;
        double           axisSeeing;
        double           axisTheta0;
        double           friedParam;
        double           wavelength = 0.5E-6;
        NumberFormat     format = NumberFormat.getInstance(Locale.US);

        // Set the format
        format.setMaximumFractionDigits(2);

        // Test that the conditions list is not empty (may be empty when reading a new datafile)
        if (seeingRangeValues.size() == 0 || airmassRangeValues.size() == 0 || theta0RangeValues.size() == 0 ||
                seeingVal.getSelectedIndex() ==-1 || theta0Val.getSelectedIndex() == -1 ||
                airmassVal.getSelectedIndex() == -1) {
            return;
        }

        // Obtain the values
        zenSeeing  = Double.valueOf((String)seeingRangeValues.elementAt(seeingVal.getSelectedIndex())).doubleValue();
        zenTheta0  = Double.valueOf((String)theta0RangeValues.elementAt(theta0Val.getSelectedIndex())).doubleValue();
        airmass    = Double.valueOf((String)airmassRangeValues.elementAt(airmassVal.getSelectedIndex())).doubleValue();

        // Perform the computation
        axisSeeing = zenSeeing * Math.pow(airmass,0.6);
        // Anisoplanatic angle shrinks with airmass to the power -1.6. For example, 2.0 arcsec at
        // zenith and airmass 2.0 gives about 2.0 * 0.330 = 0.66 arcsec.
        axisTheta0 = zenTheta0 * Math.pow(airmass,-1.6);
        // Fried parameter in metres from seeing in arcsec at 0.5 microns: r0 = 0.976 * lambda /
        // seeing(rad). For example, seeing 1.0 arcsec gives 0.976 * 0.5E-6 * 206264.806 / 1.0,
        // about 0.10 m. A zero seeing gives an infinite result.
        friedParam = 0.976*wavelength*rasc/axisSeeing;

        // Display the result
        axisSeeingVal.setText(format.format(axisSeeing));
        axisTheta0Val.setText(format.format(axisTheta0));
        friedParamVal.setText(format.format(friedParam));
    }

    /**
     * This method will modify the flag stored in the reference objects infomration, stored
     * in THE reference table. Note that we use here a pointer to the reference table.
     */
    private void setMetaObjModified()
    {
        // If the controller frame is not loaded, there is nothing to do.
        if (userEdit == false) {
            return;
        }

        // If the object list was not set, there is nothing to do.
        if (objectList == null) {
            return;
        }

        // Loop on all objects to modify their informations if needed
        int  optimizedNumber = 0;
        for (int index=0;index<objectList.size();index++) {
            // This is an identity comparison with Boolean.TRUE. It matches only if isOptimized
            // returns that exact instance, for example through autoboxing, rather than a
            // separately constructed Boolean.
            if(((JnpsMETA_OBJECT)objectList.elementAt(index)).isOptimized() == Boolean.TRUE) {
                optimizedNumber++;
            }
        }
        Object[] options = { "Modify conditions", "Cancel changes" };
        // The dialog is built with YES_NO_OPTION and custom options, so "Modify conditions" maps
        // to YES_OPTION. Closing the dialog returns CLOSED_OPTION and takes the cancel path.
        if (optimizedNumber > 0) {
            // Alert box to warn the user that some optim will be reset. Go / Cancel
            if(JOptionPane.showOptionDialog(parentFrame, "At least one optimization was performed. Modifying\n" +
                    "the sky conditions will require to ask for a new\noptimization for the concerned reference " +
                    "object(s).\n\nDo you want to proceed or cancel your changes ?",
                    "Change sky conditions", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
                    options[0]) == JOptionPane.YES_OPTION) {
                // Update all the obs condition
                updateObsConditions();
                for (int index=0;index<objectList.size();index++) {
                    if(((JnpsMETA_OBJECT)objectList.elementAt(index)).isOptimized() == Boolean.TRUE) {
                        System.out.println("Object " + index + " modified !!");
                        // Clearing runs after updateObsConditions, so the objects are reset
                        // against the conditions already written.
                        objTable.clear(index);
                    }
                }
            }
            else {
                // On cancel, the combo boxes are reloaded from the unchanged obsCond. This runs
                // with userEdit false, so the listeners it triggers do not re-enter this dialog.
                updatePanel();
            }
        }
        else {
            updateObsConditions();
        }
    }
}
