import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameSaveStore {
	
	GMIDlet midlet;	
	private RecordStore recordStore = null;
    private String savedData;
    int [] values = new int [5];
	
	int maxLevel;
    int coins;
	int lives;
	int stageA;
	int stageB;
	int stageC;
	int bonus;
	int timeLeft;
	int hints;
	int unlocked;
	int rating;
	int bestScore;
	
	/*
	 * Constructor, load the saved data
	 * */	
    GameSaveStore(GMIDlet pMIDlet)
    { 
		bestScore=0;
		
    	midlet = pMIDlet;
        
        try
        {
        	recordStore = RecordStore.openRecordStore("Chicago1", true);
        	if (recordStore != null && recordStore.getNumRecords() != 0)
            {
         	   byte[] data = recordStore.getRecord(1);        	   
         	   ByteArrayInputStream bis = new ByteArrayInputStream(data);
               DataInputStream dis = new DataInputStream(bis);
               savedData = dis.readUTF();
               dis.close();  
               bis.close();  
            }
        }
        catch (Exception e) {}
        try { recordStore.closeRecordStore(); } catch (Exception e) {}
        
        if(savedData==null || savedData.equals(""))
        	return;
        
        try
        {        	
        	values[0] = Integer.parseInt(savedData.substring(0, savedData.indexOf('/')));
        	values[1] = Integer.parseInt(savedData.substring(savedData.indexOf('/') + 1, savedData.indexOf('^')));
        	values[2] = Integer.parseInt(savedData.substring(savedData.indexOf('^')+1, savedData.indexOf(')')));
        	values[3] = Integer.parseInt(savedData.substring(savedData.indexOf(')')+1, savedData.indexOf('#')));
        	values[4] = Integer.parseInt(savedData.substring(savedData.indexOf('#')+1, savedData.indexOf('<')));
        	maxLevel = Integer.parseInt(savedData.substring(savedData.indexOf('<')+1, savedData.indexOf('>')));
        	coins = Integer.parseInt(savedData.substring(savedData.indexOf('>')+1, savedData.indexOf('{')));
        	lives = Integer.parseInt(savedData.substring(savedData.indexOf('{')+1, savedData.indexOf('}')));
        	
        	bonus = Integer.parseInt(savedData.substring(savedData.indexOf('}')+1, savedData.indexOf('[')));
        	stageA = Integer.parseInt(savedData.substring(savedData.indexOf('[')+1, savedData.indexOf(']')));
        	stageB = Integer.parseInt(savedData.substring(savedData.indexOf(']')+1, savedData.indexOf('$')));
        	stageC = Integer.parseInt(savedData.substring(savedData.indexOf('$')+1, savedData.indexOf('|')));
        	
        	timeLeft = Integer.parseInt(savedData.substring(savedData.indexOf('|')+1, savedData.indexOf(';')));
        	hints = Integer.parseInt(savedData.substring(savedData.indexOf(';')+1, savedData.indexOf('+')));
        	unlocked =  Integer.parseInt(savedData.substring(savedData.indexOf('+')+1, savedData.indexOf('-')));
        	rating =  Integer.parseInt(savedData.substring(savedData.indexOf('-')+1, savedData.indexOf('&')));
        	bestScore =  Integer.parseInt(savedData.substring(savedData.indexOf('&')+1, savedData.indexOf('~')));
        }catch(Exception err) {
        }
    } 
    
    /*
     * Save the data on the record store
     * */
    public final void saveRecord()
    {    		
    	
    	try 
    	{
    		ByteArrayOutputStream bos;
	    	DataOutputStream dos;	    	
	    	recordStore = RecordStore.openRecordStore("Chicago1", true);	    	
	    	try{	    		 
	    		
	    		String data = values[0]+"/"+values[1]+"^"+values[2]+")"+values[3]+"#"+values[4]+
	    		"<"+maxLevel+">"+coins+"{"+lives+"}"+bonus+"["+stageA+"]"+stageB+"$"+stageC+
	    		"|"+timeLeft+";"+hints+"+"+unlocked+"-"+rating+"&"+bestScore+"~";
	        
	    		
		        bos = new ByteArrayOutputStream();
		        dos = new DataOutputStream(bos);
		        dos.writeUTF(data);
		        byte [] byteArray = bos.toByteArray();
		        
		        if (recordStore != null && recordStore.getNumRecords() != 0)
		        {
		        	recordStore.setRecord(1, byteArray, 0, byteArray.length);
		        }
		        else
		        	recordStore.addRecord(byteArray, 0, byteArray.length);	        
		        
		        dos.close();
		        bos.close();
	    	}
	    	catch(IOException err){
	    		throw new RecordStoreException();
	    	}
	    	finally{
	    		recordStore.closeRecordStore();
	    	}
    	} 
    	catch(RecordStoreException err){    		    		
    	}    	

    }	
}
