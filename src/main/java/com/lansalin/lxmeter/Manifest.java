package com.lansalin.lxmeter;

public final class Manifest {

   public static final class permission {
      /**
       * The value is the package name followed by the constant's own name.
       */
      public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.lansalin.lxmeter.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
   }
}
