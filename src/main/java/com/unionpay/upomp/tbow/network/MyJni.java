/*
 * Declares native entry points whose bodies live in a native library; only the declarations are in
 * Java.
 */
package com.unionpay.upomp.tbow.network;

public class MyJni
{
  public native int encodePin(int paramInt1, int paramInt2);

  public native String getKey(int paramInt);

  public native String getKey1(int paramInt);

  public native String getKey2(int paramInt);

  public native String getKey3(int paramInt);

  public native String getKey4(int paramInt);

  public native String getKey5(int paramInt);

  public native String getKey6(int paramInt);

  public native String getKey7(int paramInt);

  public native String getKey8(int paramInt);

  public native String getKey9(int paramInt);

  public native String getSaveKey(int paramInt);

  public native boolean pinSign(int paramInt, String paramString);

  public native int pinSignOk(int paramInt);

  static
  {
    // Loads the library once, when the class is first initialised; if it cannot be found, that
    // initialisation fails with UnsatisfiedLinkError.
    System.loadLibrary("UnionPay");
  }
}
