package jnps;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel of seven magnitude fields. The text is returned exactly as typed, with no numeric check.
 */
public class JnpsBVRI_JHK extends JPanel {

  private static final long serialVersionUID = -2268005983946839936L;
  // entries for the magnitude fields
  private JTextField mBVal = new JTextField("-100",5);
  private JTextField mVVal = new JTextField("-100",5);
  private JTextField mRVal = new JTextField("-100",5);
  private JTextField mIVal = new JTextField("-100",5);
  private JTextField mJVal = new JTextField("-100",5);
  private JTextField mHVal = new JTextField("-100",5);
  private JTextField mKVal = new JTextField("-100",5);

  JnpsBVRI_JHK() {
    JPanel mBPanel = new JPanel();
    JPanel mVPanel = new JPanel();
    JPanel mRPanel = new JPanel();
    JPanel mIPanel = new JPanel();
    JPanel mJPanel = new JPanel();
    JPanel mHPanel = new JPanel();
    JPanel mKPanel = new JPanel();

    JLabel mBLabel = new JLabel("mB");
    JLabel mVLabel = new JLabel("mV");
    JLabel mRLabel = new JLabel("mR");
    JLabel mILabel = new JLabel("mI");
    JLabel mJLabel = new JLabel("mJ");
    JLabel mHLabel = new JLabel("mH");
    JLabel mKLabel = new JLabel("mK");

    int hgap = 5;
    int vgap = 5;

    // A 4x2 grid holds the seven cells, leaving the last cell empty.
    setLayout(new GridLayout(4, 2));

    mBPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
    mVPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
    mRPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
    mIPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));

    mJPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
    mHPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
    mKPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,hgap,vgap));
    
    mBPanel.add(mBLabel);
    mBPanel.add(mBVal);

    mVPanel.add(mVLabel);
    mVPanel.add(mVVal);

    mRPanel.add(mRLabel);
    mRPanel.add(mRVal);

    mIPanel.add(mILabel);
    mIPanel.add(mIVal);
    
    mJPanel.add(mJLabel);
    mJPanel.add(mJVal);

    mHPanel.add(mHLabel);
    mHPanel.add(mHVal);

    mKPanel.add(mKLabel);
    mKPanel.add(mKVal);

    add(mBPanel);
    add(mJPanel);
    add(mVPanel);
    add(mHPanel);
    add(mRPanel);
    add(mKPanel);
    add(mIPanel);
    setBorder(BorderFactory.createTitledBorder("BVRI-JHK"));
  }
  public void disabled()  {
      mBVal.setEditable(false);
      mVVal.setEditable(false);
      mRVal.setEditable(false);
      mIVal.setEditable(false);
      mJVal.setEditable(false);
      mHVal.setEditable(false);
      mKVal.setEditable(false);
  }
  public void enabled()  {
      mBVal.setEditable(true);
      mVVal.setEditable(true);
      mRVal.setEditable(true);
      mIVal.setEditable(true);
      mJVal.setEditable(true);
      mHVal.setEditable(true);
      mKVal.setEditable(true);
  }
  /**
    Initialise all the fields in this panel with default values
  */
  public void defaultValues() {
    mBVal.setText("10");
    mVVal.setText("10");
    mRVal.setText("10");
    mIVal.setText("10");
    mJVal.setText("10");
    mHVal.setText("10");
    mKVal.setText("10");
  }
  /**
    This method takes as arguments the values associated with this panel
    and sets them in their respective components.
  */
  public void setDataBvriJhk(String arg1,String arg2,String arg3,
		    String arg4,String arg5,String arg6,String arg7) {
    mBVal.setText(arg1);
    mVVal.setText(arg2);
    mRVal.setText(arg3);
    mIVal.setText(arg4);
    mJVal.setText(arg5);
    mHVal.setText(arg6);
    mKVal.setText(arg7);
  }
  /**
    This method returns the value (string) as entered in the
    mB magnitude field.
  */
  public String getDataMagB() {
    return(mBVal.getText());
  }
  /**
    This method returns the value (string) as entered in the
    mV magnitude field.
  */
  public String getDataMagV() {
    return(mVVal.getText());
  }
  /**
    This method returns the value (string) as entered in the
    mR magnitude field.
  */
  public String getDataMagR() {
    return(mRVal.getText());
  }
  /**
    This method returns the value (string) as entered in the
    mI magnitude field.
  */
  public String getDataMagI() {
    return(mIVal.getText());
  }
  /**
    This method returns the value (string) as entered in the
    mJ magnitude field.
  */
  public String getDataMagJ() {
    return(mJVal.getText());
  }
  /**
    This method returns the value (string) as entered in the
    mH magnitude field.
  */
  public String getDataMagH() {
    return(mHVal.getText());
  }
  /**
    This method returns the value (string) as entered in the
    mK magnitude field.
  */
  public String getDataMagK() {
    return(mKVal.getText());
  }
}
