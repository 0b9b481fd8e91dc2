/*
 * Declares the permission name string as a constant, reachable through the nested permission
 * class.
 */
package com.lansalin.lxmeter;

public final class Manifest {

   public static final class permission {
      public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.lansalin.lxmeter.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
   }
}
