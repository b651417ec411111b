/*
 * Holds one VPN server's settings in public fields and turns them into one line of comma-separated
 * key:value pairs and back. toStringObject writes the fields with plain keys. fromString reads
 * both those keys and the sv-prefixed keys of the built-in list, in any order; when a key appears
 * twice, the later pair wins. toString gives a display label, and compareTo orders servers by
 * name.
 */
package com.briravel.vpn;

import android.util.Log;

public class VpnServer implements Comparable {
	/**
	 * Separator for both toStringObject and fromString, so a value is read back whole only if it
	 * holds no comma.
	 */
	public static final String SPLIT_1=",";
    public int id=0;
    public String mName="";
    public String mAddress="";
    public String mCountry="";
    public int mPack=0;
    public String mNote="";
    public String gateway_ip="";
    public int port=0;
    public int localport=0;
    public int protocol=0;
    public boolean do_ping=false;
    /**
     * Starts at -3 and stays so unless fromString reads a duration: pair; an unparsable one sets
     * 0.
     */
    public int duration=-3;
    public String password="";
    public VpnServer(){
        
    }
    
    /**
     * Sets every field except do_ping and duration, which keep false and -3.
     */
    public VpnServer(int id,String mName,String mAddress,String mCountry,int mPack,String mNote,String gateway_ip,int protocol,int port,int localport,String password){
        this.id=id;
        this.mName=mName;
        this.mAddress=mAddress;
        this.mCountry=mCountry;
        this.mPack=mPack;
        this.mNote=mNote;
        this.gateway_ip=gateway_ip;
    	this.protocol=protocol;
        this.port=port;
        this.localport=localport;
        this.password=password;
    }
    
    /**
     * For id 7 and name A, the output starts "id:7,name:A,address:..." and ends with "password:"
     * and the password; fromString reads the id first, then the other pairs in any order.
     */
    public String toStringObject(){
    	String tmp=SPLIT_1;
    	return 	"id:"+id+tmp+
    			"name:"+mName+tmp+
    			"address:"+mAddress+tmp+
    			"country:"+mCountry+tmp+
    			"pack:"+mPack+tmp+
    			"note:"+mNote+tmp+
    			"gateway_ip:"+gateway_ip+tmp+
    			"duration:"+duration+tmp+
    			"port:"+port+tmp+
    			"localport:"+localport+tmp+
    			"protocol:"+protocol+tmp+
    			"password:"+password;
    }

    /**
     * Name "Tokyo" with note "fast" gives "Tokyo(fast)"; an empty note gives just "Tokyo".
     */
    public String toString(){
        if(!mNote.isEmpty()){
            return mName+"("+mNote+")";
        }
        return mName;
    }
    
    /**
     * Returns null when the first field is not an id: pair or the id is not an integer; unknown
     * keys are skipped and missing keys keep the field defaults.
     */
    public static VpnServer fromString(String s){
    	String[] data=s.split(SPLIT_1);
    	// Splitting "," gives an empty array, because Java drops trailing empty strings, so this
    	// guard catches it.
    	if(data.length<1){
    		return null;
    	}
    	if(!data[0].startsWith("id:")){
    		return null;
    	}
    	try{
	    	VpnServer result=new VpnServer();
	    	// substring(3) drops "id:", so "id:12" gives 12; "id:x" throws, and the outer catch
	    	// returns null.
	    	result.id=Integer.valueOf(data[0].substring(3));
	    	for(int i=1;i<data.length;i++){
	    		// The built-in server list writes svname:, svdns:, svpack:, svnote: and svgatewayip:.
	    		if(data[i].startsWith("svname:")){
	    			result.mName=data[i].substring(7);
	    		}
	    		else if(data[i].startsWith("svdns:")){
	    			result.mAddress=data[i].substring(6);
	    		}
	    		else if(data[i].startsWith("svpack:")){
	    			try{
	    				// A bad svpack value falls back to 0 without a trace, unlike the pack:
	    				// branch below.
	    				result.mPack=Integer.valueOf(data[i].substring(7));
	    			}
	    			catch(Exception e){
	    				result.mPack=0;
	    			}
	    		}
	    		else if(data[i].startsWith("svnote:")){
	    			result.mNote=data[i].substring(7);
	    		}
	    		else if(data[i].startsWith("svgatewayip:")){
	    			result.gateway_ip=data[i].substring(12);
	    		}
	    		else if(data[i].startsWith("password:")){
	    			result.password=data[i].substring(9);
	    		}
	    		else if(data[i].startsWith("name:")){
	    			result.mName=data[i].substring(5);
	    		}
	    		else if(data[i].startsWith("address:")){
	    			result.mAddress=data[i].substring(8);
	    		}
	    		else if(data[i].startsWith("country:")){
	    			result.mCountry=data[i].substring(8);
	    		}
	    		else if(data[i].startsWith("pack:")){
	    			try{
	    				result.mPack=Integer.valueOf(data[i].substring(5));
	    			}
	    			catch(Exception e){
	    				result.mPack=0;
	    				e.printStackTrace();
	    			}
	    		}
	    		else if(data[i].startsWith("note:")){
	    			result.mNote=data[i].substring(5);
	    		}
	    		else if(data[i].startsWith("gateway_ip:")){
	    			result.gateway_ip=data[i].substring(11);
	    		}
	    		else if(data[i].startsWith("duration:")){
	    			try{
	    				result.duration=Integer.valueOf(data[i].substring(9));
	    			}
	    			catch(Exception e){
	    				result.duration=0;
	    				e.printStackTrace();
	    			}
	    		}
	    		else if(data[i].startsWith("protocol:")){
	    			try{
	    				result.protocol=Integer.valueOf(data[i].substring(9));
	    			}
	    			catch(Exception e){
	    				result.protocol=0;
	    				e.printStackTrace();
	    			}
	    		}
	    		else if(data[i].startsWith("port:")){
	    			try{
	    				result.port=Integer.valueOf(data[i].substring(5));
	    			}
	    			catch(Exception e){
	    				result.port=0;
	    				e.printStackTrace();
	    			}
	    		}
	    		else if(data[i].startsWith("localport:")){
	    			try{
	    				result.localport=Integer.valueOf(data[i].substring(10));
	    			}
	    			catch(Exception e){
	    				result.localport=0;
	    				e.printStackTrace();
	    			}
	    		}
	    	}
    	return result;
    	}
    	catch(Exception e){
    		// Any parse failure not caught inside the loop ends here: it is logged with the input
    		// and null is returned.
    		Log.e("xnvpn", "Fail to parse VpnServer object from String "+s+" because "+e);
    		return null;
    	}
    }

	@Override
	public int compareTo(Object another) {
		// Case-sensitive name order; another type of argument causes a ClassCastException.
		return this.mName.compareTo(((VpnServer)another).mName);
	}
}
