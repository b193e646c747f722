package com.lanvebex.vplmposmaskmerger;

import com.lanvebex.vplmposmaskcompiler.MaskMainBase;
import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLog;
import com.lanvebex.vplmposmaskcompiler.log.MaskCompilerLogInfo;
import com.lanvebex.vplmposmaskmerger.enums.NodeType;
import com.lanvebex.vplmposmaskmerger.model.MergerObjectMask;
import com.lanvebex.vplmsecurity.util.PLMUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

/**
 * Merges three versions of each mask: DEFAULT(n), DEFAULT(n+1) and CUSTO(n). Each modeler file is
 * written to the output directory.
 */
public final class MaskMerger extends MaskMainBase {

	private Vector _listOfMasks = new Vector();
	private String _sPathOfPreviousDefault;
	private String _sPathOfCurrentDefault;
	private String _sPathOfPreviousCusto;
	private String _sRuleFile;
	
	public static void main(String[] args) {
		MaskMerger aMaskMerger = new MaskMerger();
		boolean keepVM=false;

		// analyse arguments
		int len = args.length;
		int nextParam = 0;
		// Flags switch the state in nextParam. Values are read by that state. After -m the state
		// stays 1, so every following plain token is added as a mask until another flag. Plain
		// tokens in state 0 are ignored.
		for (int ipar = 0; ipar < len; ++ipar) {
			String sParam = args[ipar];
			if (sParam.equals("-m"))
				nextParam = 1;
			else
			if (sParam.equals("-h")) {
				aMaskMerger.aide("MaskMergerHelp");
			}
			else
			if (sParam.equals("-d")) {
				nextParam = 2;
			}				
			else
			if (sParam.equals("-p")) {
				nextParam = 4;
			}		
			else
			if (sParam.equals("-rule")) {
				nextParam = 10;
			}
			else
			if (sParam.equals("-noexit")) {
				keepVM = true;
			}
			else {
				switch (nextParam) {
				case 1 :
					aMaskMerger.addMask(sParam);
					break;
					
				// output directory	
				case 2 :
					aMaskMerger.setOutputDirectory(sParam);
					nextParam = 0;
					break;
					
				// DEFAULT(n), also taken as CUSTO(n) if no third path follows
				case 4 :	
					aMaskMerger.setPathOfPreviousDefault(sParam);
					nextParam = 5;
					break;
				// DEFAULT(n+1)	
				case 5 :	
					aMaskMerger.setPathOfCurrentDefault(sParam);
					nextParam = 6;
					break;	
				// CUSTO(n) if 3 params found
				case 6 :	
					aMaskMerger.setPathOfPreviousCusto(sParam);
					nextParam = 0;
					break;	
				case 10 :
					aMaskMerger.setRuleFile(sParam);
					nextParam = 0;
					break;
				default :
					break;
				}
			}
		}
		int run = aMaskMerger.run();
		// With -noexit the VM is left running, so that a caller in the same VM can go on.
		if( !keepVM )
			System.exit(run);

	}

	
	public MaskMerger() {
		super("VPLMPosMaskMerger");
	}
	
	public int run() {

		MaskCompilerLog log = null;
		try {
			log = openLogFile("merger.log");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 1;
		}
		log.printTitle("VPLMPosMaskMerger - (c) Dassault Systemes 2008");
		log.print("Parameters");
		log.print(" - output dir       : " + getOutputDirectory());
		log.print(" - path DEFAULT(n)  : " + getPathOfPreviousDefault());
		log.print(" - path DEFAULT(n+1): " + getPathOfCurrentDefault());
		log.print(" - path CUSTO  (n)  : " + getPathOfPreviousCusto());
		
		log.print("Mask(s)");
		try {

			int sizeOfMasks = _listOfMasks.size();
			if (sizeOfMasks == 0) {
				String li[] = new String[1];
				li[0] = "params";
				// With no mask, this error skips all checks and merging. Only the log synthesis
				// remains.
				throw new MaskCompilerLogInfo(li, 4, "ERR_No_mask_param", null);
			}
			Iterator it = _listOfMasks.iterator();
			while (it.hasNext()) {
				log.print(" - "+it.next());
			}
			
			// The rule file is loaded before any directory is checked.
			if( _sRuleFile != null && _sRuleFile.length() > 0 ) {
				MergerRule.load(_sRuleFile, log);
			}
			
			assertDirectory(getPathOfPreviousDefault(), "DEFAULT(n)", "DEFAULT", false);
			assertDirectory(getPathOfCurrentDefault(), "DEFAULT(n+1)", "DEFAULT", false);
			// No subdirectory is checked at this level. Each mask's own subdirectory is asserted
			// inside the loop.
			assertDirectory(getPathOfPreviousCusto(), "CUSTO(n)", null, false);
			
			String outputDir = getOutputDirectory();
			String custoDir = getPathOfPreviousCusto();
			// If canonicalization fails, the raw paths are compared instead.
			try {
				outputDir = new File(outputDir).getCanonicalPath();
				custoDir = new File(custoDir).getCanonicalPath();
			}
			catch( IOException e) {
			}
			// Writing into CUSTO(n) would overwrite the files being merged. The comparison ignores
			// case, so "C:/X" and "c:/x" count as the same directory.
			if (outputDir.equalsIgnoreCase(custoDir) ) {
				String li[] = new String[2];
				li[0] = "files";
				li[1] = "CUSTO(n)";
				throw new MaskCompilerLogInfo(li, 4, "ERR_Output_dir_same_as_custo", new String[] { outputDir});	
			}

			createOrAssertDirectoryRW(outputDir, "OUTPUT");
			
			// initializes parser
			MergerMaskParser mmp = new MergerMaskParser();

			MergingObject aMaskNode; // DEFAULT(n)
			MergingObject bMaskNode; // DEFAULT(n+1)
			MergingObject cMaskNode; // CUSTO (n)
			MergingObject rMaskNode; // result

			String maskName;
			Iterator maskIterator = _listOfMasks.iterator();
			while( maskIterator.hasNext() ) {
				maskName = (String) maskIterator.next();
				// A failure on one mask is logged here and the loop goes on to the next mask.
				try {		
					// create masks directory if not exists
					createOrAssertDirectoryRW(getDirectory(getOutputDirectory(), maskName), "OUTPUT");
		
					String[] li = new String[1];
					li[0] = maskName;
					String[] replace = new String[1];
					replace[0]=maskName;
					assertDirectory(getPathOfPreviousCusto(), "CUSTO(n)", maskName, false);
					File aFile      = new File(getDirectory(getPathOfPreviousCusto(), maskName));
					MergerMaskFilter aFilter = new MergerMaskFilter();
					// The modeler names are read from the filter after this call, so the listing
					// must come first.
					aFile.listFiles(aFilter);
					String[] modelers = aFilter.getModelers();
					// A mask with no modelers only raises a warning (level 2), and the next mask
					// is processed.
					if (modelers == null ) {
						log.log(new MaskCompilerLogInfo(li, 2, "WAR_Empty_mask", replace));
					}
					else {
						for (int i = 0; i < modelers.length; i++) {
							String nt = modelers[i];
	
							// The nodes are reset for each modeler so that none is carried over
							// from the previous one.
							aMaskNode = null; // DEFAULT(n)
							bMaskNode = null; // DEFAULT(n+1)
							cMaskNode = null; // CUSTO (n)
							rMaskNode = null; // result 
							// A failure on one modeler is logged here and the loop goes on to the
							// next modeler.
							try {
								
								aMaskNode = getMaskNode(getPathOfPreviousDefault(), "DEFAULT", nt, mmp, NodeType.REF, log);
								bMaskNode = getMaskNode(getPathOfCurrentDefault(), "DEFAULT", nt, mmp, NodeType.NEW, log);
								cMaskNode = getMaskNode(getPathOfPreviousCusto(), maskName, nt, mmp, NodeType.CUSTO, log);
	
								rMaskNode = new MergingObject(new MergerObjectMask(maskName,0), NodeType.RESULT);
								MergerObject.merge(aMaskNode, bMaskNode, cMaskNode, rMaskNode);
								// For output "out", mask "M" and modeler "X" this gives
								// "out/vplm/mask/M/X.mask".
								String sOutputFile = getDirectory(getOutputDirectory(), maskName) + "/" + nt + ".mask"; 
								try {
									rMaskNode.write( sOutputFile );
									
								} catch (IOException e) {
									e.printStackTrace();
									throw new MaskCompilerLogInfo(new String[] { maskName, nt }, 4, "ERR_File_not_written", new String[] { sOutputFile });
								}
								
							}
							catch (MaskCompilerLogInfo e1) {
								log.log(e1);
							}
						}
					}
				} catch (MaskCompilerLogInfo e1) {
					log.log(e1);
				}
			}
			
		} catch (MaskCompilerLogInfo e1) {
			log.log( e1 );
		}
		
		// The synthesis result becomes the process exit code. When the log cannot be opened, 1 is
		// returned instead.
		int nSynthesis = log.synthesis();
		log.close();

		return nSynthesis;
	}

	/**
	 * add a mask name
	 * @param aMask
	 */
	public void addMask(String aMask) {
		this._listOfMasks.add(aMask);		
	}
	
	/**
	 * get the path of the previous default, DEFAULT(n)
	 * @return
	 */
	public String getPathOfPreviousDefault() {
		return _sPathOfPreviousDefault;
	}
	/**
	 * get the path of the current default, DEFAULT(n+1)
	 * @return
	 */
	public String getPathOfCurrentDefault() {
		return _sPathOfCurrentDefault;
	}
	/**
	 * get the path of the previous custo, CUSTO(n)
	 * @return
	 */
	public String getPathOfPreviousCusto() {
		return _sPathOfPreviousCusto;
	}
	
	/**
	 * set the path of previous default, that is, the DEFAULT(n);
	 * the same path is also set as CUSTO(n)
	 * @param path
	 */
	public void setPathOfPreviousDefault(String path) {
		this._sPathOfPreviousDefault = path;
		// Setting DEFAULT(n) also sets CUSTO(n), so "-p a b" merges with a as CUSTO(n). A third
		// path after -p replaces it only because it is set afterwards.
		setPathOfPreviousCusto(path);
	}
	/**
	 * set the path of current default, that is the DEFAULT(n+1)
	 * @param path
	 */
	public void setPathOfCurrentDefault(String path) {
		this._sPathOfCurrentDefault = path;
	}
	/**
	 * set the path of CUSTO(n)
	 * @param path
	 */
	public void setPathOfPreviousCusto(String path) {
		this._sPathOfPreviousCusto = path;
	}

	/**
	 * set the rule file loaded before merging
	 * @param ruleFile
	 */
	public void setRuleFile(String ruleFile) {
		_sRuleFile = ruleFile;
	}
	
	/**
	 * return the directory where the masks of the given name are stored.
	 * @param root : the root path of mask files 
	 * @param name : the name of the mask directory
	 * @return
	 */
	private String getDirectory(String root, String name) {
		String path = root + "/vplm/mask/" + name;
		return path;
	}

	/**
	 * compile the mask file root/vplm/mask/nodeName/nt.mask
	 * and returns the node structure.
	 * @param sRoot : path 
	 * @param nodeName : the name of mask directory : DEFAULT or the custo mask name
	 * @param nt : the modeler name
	 * @param mmp : the parser used for compiling
	 * @param type : merging type REF, NEW or CUSTO
	 * @param log : the log recorder
	 * @return the merging node of the compiled file
	 * @throws MaskCompilerLogInfo if the file is not found or is empty
	 */
	private MergingObject getMaskNode(String sRoot, String nodeName, String nt, MergerMaskParser mmp, NodeType type, MaskCompilerLog log) throws MaskCompilerLogInfo {
		MergingObject node = null;
		MergerMaskPackage mp = null;
		
		String sFile = getDirectory(sRoot,nodeName) + "/" + nt + ".mask";
		File aFile = new File(sFile);
		if( aFile.exists() ) {
			URL aURL = null;
			try {
				aURL = PLMUtil.toURL(sFile, false);
				mp = new MergerMaskPackage(nt);
				mp.setMaskURL(aURL);
				mp.setMaskName(nodeName);
				mmp.Compile(mp, mp.getMaskName(), log);

				MergerObject anObject = mmp.getRootNode();
				if (anObject != null) {
					node = new MergingObject(anObject, type);
				}
			} catch (Exception e) {
			}			
		}
		String[] replace = new String[2];
		replace[0] = nodeName;
		replace[1] = nt;
		
		// mp stays null when the file is absent or toURL throws. Both are reported as not found
		// (level 4).
		if (mp == null) {
			String[] name = new String[1];
			name[0] = sFile;
			throw new MaskCompilerLogInfo(replace, 4, "ERR_File_not_found", name);
		}
		// A compile exception after mp is set, or a null root node, is reported as an empty file
		// (level 3).
		if (node == null) {
			String[] name = new String[1];
			name[0] = sFile;
			throw new MaskCompilerLogInfo(replace, 3, "ERR_Empty_file", name);
		}
		return node;
	}
	
	
	/**
	 * asserts a valid directory by testing if it exists
	 * and is a directory, and if bReadWrite is set, if it can be written.
	 * if subDir is not null, the subdirectory is asserted too.
	 * @param path
	 * @param sName
	 * @param subDir
	 * @param bReadWrite
	 * @throws MaskCompilerLogInfo
	 */
	private void assertDirectory(String path, String sName, String subDir, boolean bReadWrite) throws MaskCompilerLogInfo {
		
		String[] li = new String[2];
		li[0] = "files";
		li[1] = sName;
		String[] replace = new String[1];
		replace[0] = path;
		// A null or empty path is reported before any file access.
		if( path == null || path.length() == 0 ) {
			throw new MaskCompilerLogInfo(li, 4, "ERR_Directory_not_specified", null);	
		}
		File aFile = new File(path);
		if( aFile.isDirectory() == false ) {
			if( aFile.exists() )
				throw new MaskCompilerLogInfo(li, 4, "ERR_File_is_not_a_directory", replace);
			else
				throw new MaskCompilerLogInfo(li, 4, "ERR_Directory_not_found", replace);
		}
		if( bReadWrite == true ) {
			if (aFile.canWrite() == false) {
				throw new MaskCompilerLogInfo(li, 4, "ERR_Directory_not_RW", replace);
			}
		}
		// The recursion passes null, so only one level is checked. For path "/a" and subDir
		// "DEFAULT", "/a/vplm/mask/DEFAULT" is asserted under the same name.
		if( subDir != null ) {
			// assert the subDirectory 
			assertDirectory(getDirectory(path, subDir), sName, null, bReadWrite);
		}
	}
	
	/**
	 * check if path is a directory, can be written.
	 * if it does not exist, then create it.
	 * @param path
	 * @param name
	 * @throws MaskCompilerLogInfo
	 */
	private void createOrAssertDirectoryRW(String path, String name) throws MaskCompilerLogInfo {
		
		
		String[] li = new String[2];
		li[0] = "files";
		li[1] = name;
		String[] replace = new String[1];
		replace[0] = path;
		
		try {
			assertDirectory(path, name, null, true);
		}
		catch( MaskCompilerLogInfo ex ) {
			// Only a missing directory is created. Any other failure, such as not writable or not
			// a directory, is rethrown.
			if( ex.getCategory().equals("ERR_Directory_not_found") ) {
				File aFile = new File(path);
				try {
					// Writability is not checked again after creation.
					if (!aFile.mkdirs())
						throw new MaskCompilerLogInfo(li, 4, "ERR_Directory_not_created", replace);
				}
				catch( SecurityException s ) {
					throw new MaskCompilerLogInfo(li, 4, "ERR_Directory_not_created", replace);
				}
			}
			else
				throw ex;
		}
	}
}
