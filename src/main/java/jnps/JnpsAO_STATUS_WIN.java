/*
 * Shows a fixed-size, read-only window of the current wavefront-sensor settings, taken from a
 * JnpsPERFORMANCE object and a JnpsAO_CONFIG object. The constructor builds one right-aligned
 * label-and-field row per setting and stacks the rows in a single column. The IR filter and VIS
 * density rows share one slot that swaps between two cards. setPerf stores the performance object
 * and refreshes every field at once through updatePanel, which also reads the WFS mode from the
 * stored AO configuration, so setAo has to be called before setPerf. The Dismiss button only hides
 * the window, so it can be shown again with its last values.
 */
package jnps;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JnpsAO_STATUS_WIN extends JFrame implements ActionListener{

  private static final long serialVersionUID = -3731630921436208090L;
  /**
   * These strings are the card names in filtersPanel, so the card switch in updatePanel only
   * happens when getWFSValue returns exactly one of them.
   */
  private String [] wfsItems      = {"IR","VIS"};
  private JTextField wfsVal       = new JTextField(8);
  private JTextField modeVal      = new JTextField(8);
  private JTextField dichroicVal  = new JTextField(8);
  private JTextField lensletVal   = new JTextField(8);

  private JTextField irFilterVal   = new JTextField(8);
  private JTextField visDensityVal = new JTextField(8);

  private JTextField binningVal      = new JTextField(8);
  private JTextField windowingVal    = new JTextField(8);

  private JTextField samplingFreqVal = new JTextField(8);
  private JButton dismiss     = new JButton("Dismiss");
  /**
   * Kept as a field rather than a local because updatePanel must reach its CardLayout to change
   * the visible card.
   */
  private JPanel filtersPanel = new JPanel();

  /**
   * Both stay null until their setters run, and updatePanel dereferences both without checking.
   */
  private JnpsPERFORMANCE perf = null;
  private JnpsAO_CONFIG ao = null;

  JnpsAO_STATUS_WIN() {

      int hgap = 5;
      int vgap = 5;
      //
      // create the panels
      //
      JPanel wfsPanel         = new JPanel();
      JPanel modePanel        = new JPanel();
      JPanel irFilterPanel    = new JPanel();
      JPanel visDensityPanel  = new JPanel();
      JPanel lensletPanel     = new JPanel();
      JPanel binningPanel     = new JPanel();
      JPanel dichroicPanel    = new JPanel();
      JPanel samplingFreqPanel= new JPanel();
      JPanel windowingPanel   = new JPanel();
      JPanel buttonPanel      = new JPanel();
      //
      // create the labels
      //
      JLabel wfsLabel      = new JLabel("Wavefront Sensor:",SwingConstants.RIGHT);
      JLabel modeLabel     = new JLabel("WFS Mode:",SwingConstants.RIGHT);
      JLabel dichroicLabel = new JLabel("Dichroic:",SwingConstants.RIGHT);
      JLabel lensletLabel  = new JLabel("Lenslet:",SwingConstants.RIGHT);
      JLabel binningLabel  = new JLabel("Binning:",SwingConstants.RIGHT);
      JLabel windowingLabel  = new JLabel("Windowing:",SwingConstants.RIGHT);
      JLabel samplingFreqLabel  = new JLabel("Sampling Frequency:",SwingConstants.RIGHT);

      JLabel irFilterLabel     = new JLabel("IR Filter:",SwingConstants.RIGHT);
      JLabel visDensityLabel   = new JLabel("VIS Density:",SwingConstants.RIGHT);

      //
      // add the Wavefront sensor information
      //
      this.setTitle("AO Configuration");
      wfsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      wfsPanel.add(wfsLabel);
      // Every value field is read-only, so its text changes only through updatePanel.
      wfsVal.setEditable(false);
      wfsPanel.add(wfsVal);
      //
      // WFS MODE
      //
      modePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      modePanel.add(modeLabel);
      modeVal.setEditable(false);
      modePanel.add(modeVal);
      //
      // the IRFilter and VISDensity go into filtersPanel that is a Card Layout
      // containing the 2 panels that shows the IR Filter for IR WFS and VIS density
      // for VIS WFS
      //
      irFilterPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      irFilterPanel.add(irFilterLabel);
      irFilterVal.setEditable(false);
      irFilterPanel.add(irFilterVal);
      //
      visDensityPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      visDensityPanel.add(visDensityLabel);
      visDensityVal.setEditable(false);
      visDensityPanel.add(visDensityVal);
      //
      filtersPanel.setLayout(new CardLayout());
      // The first card added is the one shown at start, so the IR filter row is visible until
      // updatePanel picks another card.
      filtersPanel.add(irFilterPanel,wfsItems[0]);
      filtersPanel.add(visDensityPanel,wfsItems[1]);
      //
      // Lenslet panel
      //
      lensletPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      lensletPanel.add(lensletLabel);
      lensletVal.setEditable(false);
      lensletPanel.add(lensletVal);
      //
      // Binning panel
      //
      binningPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      binningPanel.add(binningLabel);
      binningVal.setEditable(false);
      binningPanel.add(binningVal);
      //
      // Dichroic Beamsplitter panel
      //
      dichroicPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      dichroicPanel.add(dichroicLabel);
      dichroicVal.setEditable(false);
      dichroicPanel.add(dichroicVal);
      //
      // Sampling frequency panel
      //
      samplingFreqPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      samplingFreqPanel.add(samplingFreqLabel);
      samplingFreqVal.setEditable(false);
      samplingFreqPanel.add(samplingFreqVal);

      //
      //Windowing panel
      //
      windowingPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      windowingPanel.add(windowingLabel);
      windowingVal.setEditable(false);
      windowingPanel.add(windowingVal);

      //
      // Layout the button panel
      //
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,hgap,vgap));
      dismiss.setBackground(SystemColor.control);
      dismiss.setAlignmentY(Component.CENTER_ALIGNMENT);
      // The window is its own listener, and actionPerformed tells buttons apart by the event
      // source.
      dismiss.addActionListener(this);
      buttonPanel.add(dismiss);

      //
      // Lay out the final panels together
      //
      getContentPane().setLayout(new GridLayout(0,1));

      // GridLayout(0,1) gives one column of equal-height rows in the order they are added, so the
      // order of these calls sets the top-to-bottom order on screen.
      getContentPane().add(wfsPanel);
      getContentPane().add(modePanel);
      getContentPane().add(dichroicPanel);
      getContentPane().add(filtersPanel);
      getContentPane().add(lensletPanel);
      getContentPane().add(samplingFreqPanel);
      getContentPane().add(binningPanel);
      getContentPane().add(windowingPanel);
      getContentPane().add(buttonPanel);
      //
      // Add tool tips to the fields
      //
      wfsVal.setToolTipText("Chosen Wavefront Sensor");
      modeVal.setToolTipText("Chosen Wavefront Mode");
      dichroicVal.setToolTipText("Chosen Dichroic or beam-splitter");
      lensletVal.setToolTipText("Chosen Lenslet for WFS");
      irFilterVal.setToolTipText("Chosen Filter for IRWFS");
      visDensityVal.setToolTipText("Chosen Density for VISWFS");
      samplingFreqVal.setToolTipText("Chosen Sampling Frequency for the WFS");
      binningVal.setToolTipText("Chosen Binning factor for the WFS");
      windowingVal.setToolTipText("Chosen Windowing for the WFS");

      // pack sizes the frame to the preferred sizes of all the rows, and making it non-resizable
      // then keeps that size.
      pack();
      setResizable(false);
    }

    /**
      Handle all actions performed in this panel.
    */

    public void actionPerformed(ActionEvent evt) {
      // Hiding rather than disposing keeps the frame and its fields, so a later setVisible(true)
      // shows it again without rebuilding it.
      if(evt.getSource() == dismiss)
        setVisible(false);
    }
    public void setPerf(JnpsPERFORMANCE perf){
      this.perf = perf;
      updatePanel();
    }
    /**
     * Only stores the configuration; nothing is redrawn until setPerf or updatePanel runs.
     */
    public void setAo(JnpsAO_CONFIG ao){
      this.ao = ao;
    }
    /**
     * Copies each value from perf, and the WFS mode from ao, into its field, and picks the filter
     * card that matches the sensor.
     */
    public void updatePanel(){
      String wfsValue = perf.getWFSValue();
      wfsVal.setText(wfsValue);
      // For a value other than "IR" or "VIS" the current card stays shown, and any exception from
      // the switch is ignored so the remaining fields still get filled.
      try {
        ((CardLayout)filtersPanel.getLayout()).show(filtersPanel,wfsValue);
      } catch(Exception e) {
         // do nothing
      }
      dichroicVal.setText(perf.getDichroicValue());

      // Both filter fields are filled whichever card is showing, so switching cards later shows a
      // value that is already current.
      irFilterVal.setText(perf.getIRFilterValue());
      visDensityVal.setText(perf.getVISDensityValue());

      lensletVal.setText(perf.getLensletValue());

      // A negative value is shown as "***" instead of a number; for example -1.0 shows "***",
      // while 0.0 is not negative and shows "0.0".
      double samplingFreqValue = perf.getSamplingFreqValue();
      if(samplingFreqValue < 0.0)
        samplingFreqVal.setText("***");
      else
        samplingFreqVal.setText(String.valueOf(samplingFreqValue));

      // Windowing and binning follow the same rule as integers: -1 shows "***" and 0 shows "0".
      int windowingValue = perf.getWindowingValue();
      if(windowingValue < 0)
        windowingVal.setText("***");
      else
        windowingVal.setText(String.valueOf(windowingValue));
      
      int binningValue = perf.getBinningValue();
      if(binningValue < 0)
        binningVal.setText("***");
      else
        binningVal.setText(String.valueOf(binningValue));

      // ao is read last, so if setAo has not run, every other field is already updated before the
      // null dereference throws.
      modeVal.setText(ao.getWfsModeValue());
    }
}
