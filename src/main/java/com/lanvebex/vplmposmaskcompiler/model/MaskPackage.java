package com.lanvebex.vplmposmaskcompiler.model;

import java.net.URL;

/**
 * a mask file to compile: its family (the modeler), its URL and the name of its mask
 */
public class MaskPackage {

	private String _sMaskFamily;
	private URL _maskURL;
	private String _sMaskName;

	public MaskPackage(String sMaskFamily) {
		_sMaskFamily = sMaskFamily;
	}

	public URL getMaskURL() {
		return _maskURL;
	}

	public void setMaskURL(URL aURL) {
		_maskURL = aURL;
	}

	public String getMaskName() {
		return _sMaskName;
	}

	public void setMaskName(String sMaskName) {
		_sMaskName = sMaskName;
	}
}
