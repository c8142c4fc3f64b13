package com.lantevik.memsearch.ui;

/**
 * A number kept as separate integer and fraction digits; either part may be null when not entered.
 */
public class DecimalValue {
  Integer intPart = null;
  Integer fracPart = null;
  /**
   * How many fraction digits were typed, so that leading zeros count: "3.05" has fracPart 5 and 2 digits.
   */
  int fracDigits = 0;

  /**
   * Null, or both parts unset, counts as empty; one set part is enough.
   */
  public static boolean isEmpty(DecimalValue value) {
    if ((value == null) || ((value.intPart == null) && (value.fracPart == null))) {
      return true;
    }
    return false;
  }

  public boolean hasFraction() {
    if ((this.intPart == null) || (this.fracPart == null) || (this.fracPart <= 0)) {
      return false;
    }
    return true;
  }

  /**
   * Without intPart (only a fraction entered) the integer part is 0, as in toFloat.
   */
  public int getIntPart() {
    return this.intPart != null ? this.intPart : 0;
  }

  /**
   * Joins the parts as text, so intPart 3 and fracPart 25 give 3.25; without intPart the result is
   * 0.
   */
  public float toFloat() {
    float f = 0.0F;
    if (this.intPart != null) {
      if (this.fracPart != null) {
        f = Float.parseFloat(toString());
      } else {
        f = this.intPart.intValue();
      }
    }
    return f;
  }

  @Override
  public String toString() {
    String str = "";
    if (this.intPart != null) {
      str = Integer.toString(this.intPart);
    }
    if (this.fracPart != null) {
      str = str + "." + String.format("%0" + Math.max(1, this.fracDigits) + "d", this.fracPart);
    }
    return str;
  }
}
