/*
 * Thread that loads a class by name when it is built. When run, it creates an instance with the
 * no-argument constructor, calls the public no-argument go method by reflection and prints whether
 * the result was null; any failure is printed.
 */
package com.talvalix.test;

import java.lang.reflect.Method;

class ThreadLauncher extends Thread {

  Class iclass; Object iobj;
  ThreadLauncher(String classe) throws ClassNotFoundException {
    iclass=Class.forName(classe);
  }

  @Override
  public void run() { try {
    iobj=iclass.newInstance();
    Object[] paramValues = new Object[] {   };
    Class[] params = new Class[] {   };    
    Method method = iclass.getMethod("go",params);
    Object ret =  method.invoke(iobj, paramValues);
    if (ret==null) {
    System.out.println("  est null");
    }else {
        System.out.println("  n'est null");
    }
  } catch (Exception ex) { ex.printStackTrace(); } }
}
