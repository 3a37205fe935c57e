package com.britevel.maxed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists expired domain names for one category, or the saved favorites when the "Position" extra is
 * "6"; tapping a row adds it to favorites or removes it.
 */
public class SecondaryListView extends Activity {
	//Array of favorites
	private ArrayList<String> listOfFavourites;
	//Url of the xml list for the selected category
	String Url;
	//Dialog ID for the about box
	private final int DIALOG_ABOUT_ID = 1;
	
	@Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options, menu);
        return true;
    }
			
	/*
	 * onOptionsItemSelected
	 * 
	 * MenuItem item - that is pressed by user
	 * 
	 * Control for menu items in main menu
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
    	
        switch (item.getItemId())
        {
            case R.id.item1:
              finish();
              break;
            case R.id.item2:
              showDialog(DIALOG_ABOUT_ID);
              break;
            case R.id.item3:
              // Sends the task to the background before closing this screen, unlike item1, which
              // only closes it.
              moveTaskToBack(true);
              finish();
              break;
            default:
              // Unknown items go to the platform default, whose result is returned.
              result = super.onOptionsItemSelected(item);
              break;
        }
     
        return result;
    }
	
	
	/*
	 * onCreate
	 * 
	 * Loads define set of views on run
	 * 
	 * @see
	 * android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listplaceholder);
       		
        
        Bundle b = this.getIntent().getExtras();
        // Throws if the intent has no extras or no "Position" string.
        String positionInList = b.getString("Position");
        
        if (positionInList.equals("6")) {
        	//List is my favorites
        	
        	// Reads twice; the second result is the one kept.
        	ArrayList<String> listOfFav = readFavArray();
    		
    		if (listOfFav != null) {
    			listOfFavourites = readFavArray();
    			showFavouritesList();
    		} else {
	    	        	// Shown when the file is missing or unreadable; an empty stored list still
	    	        	// opens the list screen.
	    	        	Toast.makeText(getApplicationContext(), "You need to add domain names to \"My Favorites\" before you can access the list.", Toast.LENGTH_LONG).show();	
	    				finish();
    		}
        } else { 	
	        //Create url to get xml from the api
	        Url = "http://domains.example/api/dox_"+positionInList+".xml";
			
	        //call processXml method - generate array list of key value pairs
	        ArrayList<HashMap<String, String>> resultsAsArrayList = processXml(Url);
	   
	  
	        //Create a new SimpleAdapter to run the listview 
	        if (resultsAsArrayList != null) {
	        	
		        //Update heading text
		        
		        TextView headerTextView = (TextView) findViewById(R.id.contentHeaderTextView);
		        headerTextView.setText("To add a domain name to your favorites list, simply tap on it. To browse your favorite names, select \"My Favorites\" from the start screen.");
		        
		        // The keys "name" and "Score" must match those filled in
		        // processResultsToArrayList.
		        ListAdapter adapter = new SimpleAdapter(this, resultsAsArrayList, R.layout.main,
		                        new String[] {"name", "Score"}, new int[] {R.id.item_title, R.id.item_subtitle});
		   
		     
		        //Create ListView to display items
		        final ListView lv = (ListView)findViewById(R.id.secondaryListView);
		        lv.setAdapter(adapter);
		
		            //Add onClickListener to each item
		         lv.setTextFilterEnabled(true);
		         lv.setOnItemClickListener(new OnItemClickListener() {
		         public void onItemClick(AdapterView<?> parent, View view,
		                                         int position, long id) {
		                                 // Rows come from the SimpleAdapter list, so each item is
		                                 // one map built by processResultsToArrayList.
		                                 @SuppressWarnings("unchecked")
										HashMap<String, String> row = (HashMap<String, String>) lv.getItemAtPosition(position);
		                                 
		                                 Toast.makeText(getApplicationContext(), row.get("name") + "\nwas added to your favorites list.", Toast.LENGTH_SHORT).show();
		                                 //Save domain name to ArrayList
		                                 saveFavArray(row.get("name"));
		                                 }
		                                 });
	        } else {
	        	Toast.makeText(getApplicationContext(), "Could not connect to the server. Make sure you are connected to the internet or try again later.", Toast.LENGTH_LONG).show();	
	        	finish();
	        }
        }      
        
    }
	
	private void showFavouritesList() {
	
		//Create an adapter for the existing array;
		ListAdapter adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, listOfFavourites);

		 //Create ListView to display items
		 final ListView lv = (ListView) findViewById(R.id.secondaryListView);
		 
		// Update heading text
	        TextView headerTextView = (TextView) findViewById(R.id.contentHeaderTextView);
	        headerTextView.setText("The list below shows your favorite domain names. Tap a name to remove it from the list.");
	        
	        lv.setAdapter(adapter);

		 //Add onClickListener to each item
		 lv.setTextFilterEnabled(true);
		 lv.setOnItemClickListener(new OnItemClickListener() {
		 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		                                         
		 //Remove item from array
		 listOfFavourites.remove(position); 
		 
		 //Create a new adapter for the updated array
		ListAdapter adapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, listOfFavourites);
		 
		 //bind adapter to listview
		 lv.setAdapter(adapter);
		 //Save updated array
		 removeFromFavArray();
		                                       }
		                                 });
		
		
	}

	private ArrayList<String> readFavArray(){
		ArrayList<String> dataAsArrayList = null;
		FileInputStream fin = null;
		try {
			// A missing file is the normal case before any favorite is saved; fin stays null and
			// the method returns null.
			fin = openFileInput("xmlTestFavArray");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		if (fin != null) {
			ObjectInputStream in = null;
			
			try {
				in = new ObjectInputStream(fin);
			} catch (StreamCorruptedException e) {
				
			} catch (IOException e) {

				e.printStackTrace();
			}
			
			try {
				// If the ObjectInputStream could not be built (an empty or corrupt file), in is still
				// null and the result is null, as on a failed read.
				dataAsArrayList = in != null ? (ArrayList<String>) in.readObject() : null;
			} catch (OptionalDataException e) {
				e.printStackTrace();
				dataAsArrayList = null;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				dataAsArrayList = null;
			} catch (IOException e) {
				e.printStackTrace();
				dataAsArrayList = null;
			} finally {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	        return dataAsArrayList;
	}
	
	/**
	 * Writes the in-memory list over the file; with no items it stores an empty list, which
	 * readFavArray returns as non-null.
	 */
	private void removeFromFavArray(){
		try {
			FileOutputStream fStream = openFileOutput("xmlTestFavArray", Context.MODE_PRIVATE);
			ObjectOutputStream oStream = new ObjectOutputStream(fStream);
			
	        oStream.writeObject(listOfFavourites);
	        // Closing here flushes the object stream; any failure is swallowed, so a lost save
	        // shows no message.
	        oStream.close();
		} catch (Exception e) {
		//catch empty
		}
	}
	private void saveFavArray(String domainName){
		// Reads the whole list from disk on every tap, so a failed read starts a new list and the
		// rewrite drops earlier favorites. Duplicates are not checked.
		ArrayList<String> favouritesList = readFavArray();
		
 		if (favouritesList != null) {
 			favouritesList.add(domainName);
 		} else {
 			favouritesList = new ArrayList<String>();
 			favouritesList.add(domainName);
 		}
 		
		try {
			FileOutputStream fStream = openFileOutput("xmlTestFavArray", Context.MODE_PRIVATE);
			ObjectOutputStream oStream = new ObjectOutputStream(fStream);
			
	        oStream.writeObject(favouritesList);
	        oStream.close();
		} catch (Exception e) {
		//catch empty
		}
	}

    			
	////uses dom (document object model) to generate arraylist
	private ArrayList<HashMap<String, String>> processResultsToArrayList(
			int intResults, Document doc) {
		// finish() does not return, so the loop below still runs and may return an empty list.
		if (intResults <= 0) {
			Toast.makeText(this, "Maintenance\nPlease try again later.", Toast.LENGTH_SHORT).show();
			finish();
		}
		//Node results is list of all elements with "result" within doc
		NodeList nodes = doc.getElementsByTagName("result");

		// loop through each item
		ArrayList<HashMap<String, String>> dataAsArrayList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < nodes.getLength(); i++) {

			// a hash to hold the matching fields from each listing.
			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nodes.item(i);

			map.put("id", XMLfunctions.getValue(e, "id"));
			// The empty-string prefix turns a null value into the text "null".
			map.put("name",  "" + XMLfunctions.getValue(e, "name"));
			// Labels the XML "score" field as the expiry shown in the subtitle.
			map.put("Score", "Expired: " + XMLfunctions.getValue(e, "score"));
			// add HashMap to ArrayList
			dataAsArrayList.add(map);
		}

		return dataAsArrayList;
	}

	// Return array list = null on error
	private ArrayList<HashMap<String, String>> processXml(String urlItemList) {
		// Initiate array list for this scope
		ArrayList<HashMap<String, String>> dataAsArrayList = null;

		// fetch xml from server; a valid list contains "catview"
		String xmlDocAsString = XMLfunctions.getXML(urlItemList);
		
		// "error" is compared by reference, so only the same string instance matches; the missing
		// "catview" check catches other bad replies. The non-short-circuit | still calls contains,
		// so a null reply would throw.
		if (xmlDocAsString == "error" | !xmlDocAsString.contains("catview") ) {
			dataAsArrayList = null;
		} else {

			
			
			Document doc = XMLfunctions.XMLfromString(xmlDocAsString);

			int numResults = XMLfunctions.numResults(doc);

			dataAsArrayList = processResultsToArrayList(numResults, doc);
		}

		return dataAsArrayList;

	}
	
	
	
	/*
	 * onCreateDialog
	 * 
	 * int id parameter: 1
	 * 
	 * This is a programmatically generated dialog that is not "bound" to a
	 * view.
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			
		// Builds the about box once; showDialog caches it for later calls.
		case DIALOG_ABOUT_ID:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(
					"This App was developed by Sam P. to enable Android users to browse expired domain names that are available for registration.\n\nThis " +
					"application is free and requires internet permissions only.\n\nOn the web: " +
							"DOMAINS.EXAMPLE\nEmail: contact@domains.example")
					.setCancelable(true)
					.setNeutralButton("Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();
								}
							});

			dialog = builder.create();
			break;
		// Any other id returns null.
		default:
			break;

		}

		return dialog;
	}

}
