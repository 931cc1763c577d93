/*
 * Keeps the top scores, a resume point and the sound setting as one delimited string in the first
 * record of a record store. The constructor reads that string and parses it into the fields. Other
 * code changes the fields and then calls saveRecord, which rebuilds the string in the same
 * delimiter order and writes it back. The store is opened and closed around each read and each
 * write.
 */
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
    /**
     * The five top scores are the first five values in the saved string.
     */
    int [] topScores = new int [5];
	
	int savedRoom;
    int savedEnergy;
	int savedPlayerX;
	int savedMinutes;
	int savedSeconds;
	int savedSubSeconds;
	int savedStageKeyA;
	int savedStageKeyB;
	int savedStageKeyC;
	int savedScroll;
	int savedCheckpoint;
	int soundOff;
	
	/*
	 * Constructor, load the saved data
	 * */	
    GameSaveStore(GMIDlet pMIDlet)
    { 
		// Stays 0 when no saved data exists or parsing stops before the last value.
		soundOff=0;
		
    	midlet = pMIDlet;
        
        try
        {
        	// Passing true creates the store if it is missing; the whole save lives in record 1.
        	recordStore = RecordStore.openRecordStore("Chicago1", true);
        	if (recordStore != null && recordStore.getNumRecords() != 0)
            {
         	   byte[] data = recordStore.getRecord(1);        	   
         	   ByteArrayInputStream bis = new ByteArrayInputStream(data);
               DataInputStream dis = new DataInputStream(bis);
               // Reads the length-prefixed UTF string that saveRecord writes with writeUTF.
               savedData = dis.readUTF();
               dis.close();  
               bis.close();  
            }
        }
        catch (Exception e) {}
        // Kept in its own try so that closing is attempted even when reading failed; if opening
        // failed, the exception from this call is swallowed.
        try { recordStore.closeRecordStore(); } catch (Exception e) {}
        
        if(savedData==null || savedData.equals(""))
        	return;
        
        // Each value is the text between one delimiter and the next, found with indexOf, so
        // "10/20^..." gives topScores[0] = 10 and topScores[1] = 20. No value may contain a
        // delimiter character. If parsing fails, values parsed so far are kept and the rest keep
        // their defaults.
        try
        {        	
        	topScores[0] = Integer.parseInt(savedData.substring(0, savedData.indexOf('/')));
        	topScores[1] = Integer.parseInt(savedData.substring(savedData.indexOf('/') + 1, savedData.indexOf('^')));
        	topScores[2] = Integer.parseInt(savedData.substring(savedData.indexOf('^')+1, savedData.indexOf(')')));
        	topScores[3] = Integer.parseInt(savedData.substring(savedData.indexOf(')')+1, savedData.indexOf('#')));
        	topScores[4] = Integer.parseInt(savedData.substring(savedData.indexOf('#')+1, savedData.indexOf('<')));
        	savedRoom = Integer.parseInt(savedData.substring(savedData.indexOf('<')+1, savedData.indexOf('>')));
        	savedEnergy = Integer.parseInt(savedData.substring(savedData.indexOf('>')+1, savedData.indexOf('{')));
        	savedPlayerX = Integer.parseInt(savedData.substring(savedData.indexOf('{')+1, savedData.indexOf('}')));
        	
        	savedStageKeyA = Integer.parseInt(savedData.substring(savedData.indexOf('}')+1, savedData.indexOf('[')));
        	savedMinutes = Integer.parseInt(savedData.substring(savedData.indexOf('[')+1, savedData.indexOf(']')));
        	savedSeconds = Integer.parseInt(savedData.substring(savedData.indexOf(']')+1, savedData.indexOf('$')));
        	savedSubSeconds = Integer.parseInt(savedData.substring(savedData.indexOf('$')+1, savedData.indexOf('|')));
        	
        	savedStageKeyB = Integer.parseInt(savedData.substring(savedData.indexOf('|')+1, savedData.indexOf(';')));
        	savedStageKeyC = Integer.parseInt(savedData.substring(savedData.indexOf(';')+1, savedData.indexOf('+')));
        	savedScroll =  Integer.parseInt(savedData.substring(savedData.indexOf('+')+1, savedData.indexOf('-')));
        	savedCheckpoint =  Integer.parseInt(savedData.substring(savedData.indexOf('-')+1, savedData.indexOf('&')));
        	soundOff =  Integer.parseInt(savedData.substring(savedData.indexOf('&')+1, savedData.indexOf('~')));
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
	    		
	    		// The delimiter order must match the constructor's parse, ending with '~' after
	    		// soundOff.
	    		String data = topScores[0]+"/"+topScores[1]+"^"+topScores[2]+")"+topScores[3]+"#"+topScores[4]+
	    		"<"+savedRoom+">"+savedEnergy+"{"+savedPlayerX+"}"+savedStageKeyA+"["+savedMinutes+"]"+savedSeconds+"$"+savedSubSeconds+
	    		"|"+savedStageKeyB+";"+savedStageKeyC+"+"+savedScroll+"-"+savedCheckpoint+"&"+soundOff+"~";
	        
	    		
		        bos = new ByteArrayOutputStream();
		        dos = new DataOutputStream(bos);
		        dos.writeUTF(data);
		        byte [] byteArray = bos.toByteArray();
		        
		        // Overwrites record 1 when one exists; otherwise adds the first record, which gets
		        // id 1 in a new record store.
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
	    		// Turning IOException into RecordStoreException lets the single outer catch absorb
	    		// every error, so a failed save is silent; finally still closes the store.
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
