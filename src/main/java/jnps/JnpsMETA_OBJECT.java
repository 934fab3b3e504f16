package jnps;

/**
	A META_OBJECT consists of the REF_OBJECT, the AO_CONFIG object
	and the PERFORMANCE object
*/

public class JnpsMETA_OBJECT {
        /**
         * Groups the reference object, the AO configuration and the performance. The status string
         * is "" for unoptimized, "M" for modified and "O" for optimized.
         */
        private JnpsREF_OBJECT refObj = null;
        private JnpsAO_CONFIG aoConfig = null;
        private JnpsPERFORMANCE performance = null;
        private String status 	      = "";

    /**
     * The arguments are stored as given, and this object only points to them.
     */
    public JnpsMETA_OBJECT(String arg1,JnpsREF_OBJECT arg2,JnpsAO_CONFIG arg3,JnpsPERFORMANCE arg4) {
        status 		= arg1;
        refObj 		= arg2;
        aoConfig	= arg3;
        performance 	= arg4;
    }
    /**
      Return a new copy of this object
    */
    public JnpsMETA_OBJECT copy() {
      String newStatus = new String(status);
      // Every component must be non-null, since copy calls copy() on each one.
      JnpsREF_OBJECT newRefObj = refObj.copy();
      JnpsAO_CONFIG newAoConfig = aoConfig.copy();
      JnpsPERFORMANCE newPerformance = performance.copy();
      return(new JnpsMETA_OBJECT(newStatus, newRefObj, newAoConfig, newPerformance));
    }
    /**
      This method sets the status of the entity to unoptimized
    */
    public void setUnoptimized() {
        status = "";
    }
    /**
      This method sets the status of the entity to modified
    */
    public void setModified() {
        status = "M";
	// Marking the object modified also clears its performance results, so performance must be
	// non-null here.
	performance.clear();
    }
    /**
      This method sets the status of the entity to optimized
    */
    public void setOptimized() {
        status = "O";
    }
    /**
      This method checks to see if the entity is in modified status
    */
    public Boolean isModified() {
        if("M".equals(status))
          return(Boolean.TRUE);
        return(Boolean.FALSE);
    }
    /**
      This method checks to see if the entity is in optimized status
    */
    public Boolean isOptimized() {
        if("O".equals(status))
          return(Boolean.TRUE);
        return(Boolean.FALSE);
    }
    /**
      This method sets the JnpsREF_OBJECT object
    */
    public void setRefObject(JnpsREF_OBJECT arg) {
        refObj = arg;
    }
    /**
      This method returns the JnpsREF_OBJECT object
    */
    public JnpsREF_OBJECT getRefObject() {
        return(refObj);
    }
    /**
      This method sets the JnpsAO_CONFIG object
    */
    public void setAoConfig(JnpsAO_CONFIG arg) {
        aoConfig = arg;
    }
    /**
      This method returns the JnpsAO_CONFIG object
    */
    public JnpsAO_CONFIG getAoConfig() {
        return(aoConfig);
    }
    /**
      This method sets the JnpsPERFORMANCE object
    */
    public void setPerformance(JnpsPERFORMANCE arg) {
        performance = arg;
    }
    /**
      This method returns the JnpsPERFORMANCE object
    */
    public JnpsPERFORMANCE getPerformance() {
        return(performance);
    }
}
