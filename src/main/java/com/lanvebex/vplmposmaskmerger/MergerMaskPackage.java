/*
 * Specializes MaskPackage, passing the mask family name straight to its constructor and adding
 * nothing else.
 */
package com.lanvebex.vplmposmaskmerger;

import com.lanvebex.vplmposmaskcompiler.model.MaskPackage;

public class MergerMaskPackage extends MaskPackage
{
  public MergerMaskPackage (String sMaskFamily)
  {
    super (sMaskFamily);
  }
}
