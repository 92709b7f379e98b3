/*
 * Variable in a linear constraint system that tracks, by identity, the ArrayRow objects referring
 * to it. addRow and removeRow maintain that list in order. updateRows and removeFromRows push a
 * change to every listed row and then empty the list. reset returns the variable to a reusable
 * state.
 */
package unnamed;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
  public boolean inUse;
  public float computedValue;
  public int id;
  public int pivotIndex;
  public int groupId;
  public boolean updated;
  public final float[] strengths;
  public final float[] pivotCoefficients;
  public ArrayRow[] rows;
  public int rowCount;
  public int usageCount;
  public int type;

  public SolverVariable(int i) {
    this.pivotIndex = -1;
    this.groupId = 0;
    this.updated = false;
    this.strengths = new float[9];
    this.pivotCoefficients = new float[9];
    // Starts with 16 slots and grows on demand in addRow.
    this.rows = new ArrayRow[16];
    this.rowCount = 0;
    this.usageCount = 0;
    this.computedValue = 0.0f;
    this.id = -1;
    this.inUse = false;
    this.type = i;
  }

  /**
   * Scans by identity, so a row already listed is ignored. When the array is full its length
   * doubles, for example from 16 to 32.
   */
  public void addRow(ArrayRow arrayRow) {
    int i = 0;
    while (true) {
      int i2 = this.rowCount;
      ArrayRow[] arrayRowArr = this.rows;
      if (i >= i2) {
        if (i2 >= arrayRowArr.length) {
          this.rows = (ArrayRow[]) Arrays.copyOf(arrayRowArr, arrayRowArr.length * 2);
        }
        ArrayRow[] arrayRowArr2 = this.rows;
        int i3 = this.rowCount;
        arrayRowArr2[i3] = arrayRow;
        this.rowCount = i3 + 1;
        return;
      } else if (arrayRowArr[i] != arrayRow) {
        i++;
      } else {
        return;
      }
    }
  }

  /**
   * Shifts later entries left to keep their order. A row that is not listed leaves the list
   * unchanged.
   */
  public final void removeRow(ArrayRow arrayRow) {
    int i = this.rowCount;
    int i2 = 0;
    while (i2 < i) {
      if (this.rows[i2] == arrayRow) {
        while (i2 < i - 1) {
          ArrayRow[] arrayRowArr = this.rows;
          int i3 = i2 + 1;
          arrayRowArr[i2] = arrayRowArr[i3];
          i2 = i3;
        }
        this.rowCount--;
        return;
      }
      i2++;
    }
  }

  public final void reset() {
    // Reset sets type to 5, not to the value given to the constructor.
    this.type = 5;
    this.groupId = 0;
    this.id = -1;
    this.pivotIndex = -1;
    this.computedValue = 0.0f;
    this.updated = false;
    int i = this.rowCount;
    for (int i2 = 0; i2 < i; i2++) {
      this.rows[i2] = null;
    }
    this.rowCount = 0;
    this.usageCount = 0;
    this.inUse = false;
    Arrays.fill(this.pivotCoefficients, 0.0f);
  }

  @Override
  public final int compareTo(Object obj) {
    // Orders variables by ascending id using subtraction.
    return this.id - ((SolverVariable) obj).id;
  }

  public String toString() {
    return String.valueOf(this.id);
  }

  /**
   * Fixes the value, lets every listed row substitute it, and then empties the list.
   */
  public final void updateRows(LinearSystem linearSystem, float f) {
    this.computedValue = f;
    this.updated = true;
    this.pivotIndex = -1;
    int i = this.rowCount;
    for (int i2 = 0; i2 < i; i2++) {
      this.rows[i2].updateFromFinalVariable(linearSystem, this, false);
    }
    this.rowCount = 0;
  }

  /**
   * Every listed row is updated from arrayRow and the list is then emptied.
   */
  public void removeFromRows(LinearSystem linearSystem, ArrayRow arrayRow) {
    int i = this.rowCount;
    for (int i2 = 0; i2 < i; i2++) {
      this.rows[i2].updateFromRow(linearSystem, arrayRow, false);
    }
    this.rowCount = 0;
  }
}
