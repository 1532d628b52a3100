/*
 * Main screen of the hymnal. The Cargar button parses the raw himnos resource into the Himnario
 * index table and the Himnos text table. The Buscar button turns the chosen mode and the typed
 * words into a query whose rows fill the list, and the Contenido button opens ContenidoActivity
 * with the text of the one selected hymn. The fields db and c are reused by every query, SLista is
 * the list the adapter reads, and SSBuenas carries the selection from a list click to the
 * Contenido click.
 */
package tera.ti.miepiar;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainActivity extends Activity {

	private Cursor c;
	private int maximus;
	private int i;
	/**
	 * Rows shown in the list; LlenarLista and IniciaLista replace it, and each new AdaptadorDN is
	 * built over the current one.
	 */
	ArrayList<DatosNuevos> SLista = new ArrayList<DatosNuevos>();
	private AdaptadorDN	adaptador;
	private SQLiteDatabase db;
	private Himnario HBuenas;
	private Button BCargar;
	private Button BBuscar;
	private Button BContenido;
	private Button BInstrucciones;
	private Button BSalir;
	private ListView LVHimnos;
	private TextView TVArriba;
	private RadioGroup RGOpcion;
	private EditText ETBusqueda;
	private TextView cc;
	/**
	 * Slot 0 holds the selected folios and slot 1 is a scratch copy used while resizing; null in
	 * slot 0 means nothing is selected.
	 */
	ArrayList<int[]> SSBuenas;
	private int[] Seleccion,SeleccionAux;
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RGOpcion = findViewById(R.id.RGBuscar);
		TVArriba = findViewById(R.id.TVHimanio);
		ETBusqueda = findViewById(R.id.ETDescripcion);
		BCargar = findViewById(R.id.BCargar);
		BBuscar = findViewById(R.id.BBuscar);
		BContenido = findViewById(R.id.BContenido);
		BInstrucciones = findViewById(R.id.BInstrucciones);
		BSalir = findViewById(R.id.BSalir);
		HBuenas = new Himnario(this, "DBHIMNOS", null, 1);
		SSBuenas = new ArrayList<int[]>();
		// Seleccion and SeleccionAux are null here, so both slots start null.
		SSBuenas.add(Seleccion);
		SSBuenas.add(SeleccionAux);
		// LlenarLista is what assigns LVHimnos and its adapter, so it must run before the listener
		// below is attached.
		LlenarLista(ETBusqueda.getText().toString(),RGOpcion.getCheckedRadioButtonId());
		LVHimnos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String SFolio = "";
				String STitulo= "";
				int espacio=0;
				DatosNuevos DNFila = (DatosNuevos) parent.getAdapter().getItem(position);
				SFolio = DNFila.getFolio();
				STitulo = DNFila.getTitulo();
				// Folio is "Dato N", so the text after its first space is the folio: "Dato 12"
				// gives "12".
				espacio=SFolio.indexOf(" ");

				SFolio = SFolio.substring(espacio+1);
				if (LVHimnos.isItemChecked(position)==true)
				{
					// Titles are built as "Pagina. Titulo -Autor-" and always contain a space;
					// only the "VACIA" placeholder has none, so clicking it unchecks it.
					espacio=BuscaAlreves(STitulo, " ");
					if (espacio==-1)
					{
						LVHimnos.setItemChecked(position, false);

					}
					else
					{
						LVHimnos.setItemChecked(position, true);
						// Clearing before adding leaves slot 0 as a one-element array holding just
						// this folio, which is what the Contenido button requires.
						SSBuenas.set(0,null);
						SSBuenas.set(1,null);
						AgregaElemento(Integer.valueOf(SFolio));
					}
				}
				else
				{
					LVHimnos.setItemChecked(position, false);
					// Unchecking clears the selection, so Contenido then does nothing.
					SSBuenas.set(0,null);
					SSBuenas.set(1,null);
				}


			}
		});
		BCargar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				leerFicheroRaw();					
			}
		});
		BBuscar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int op=0;
				RadioButton RBMarcado = findViewById(RGOpcion.getCheckedRadioButtonId());
				// Maps the button text to a mode: Titulo 0, Autor 1, Contenido 2, anything else
				// (page number) 3.
				if (RBMarcado.getText().toString().equals("Titulo"))
					op=0;
				else
					if (RBMarcado.getText().toString().equals("Autor"))
						op=1;
					else
						if  (RBMarcado.getText().toString().equals("Contenido"))
							op=2;
						else op=3;
				LlenarLista(ETBusqueda.getText().toString(),op);
			}
		});
		BContenido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Acts only when exactly one folio is selected; otherwise the click is ignored.
				if (SSBuenas.get(0)!=null && SSBuenas.get(0).length==1)
				{
					db = HBuenas.getReadableDatabase();
					c = db.rawQuery("select Folio,Descripcion from Himnos where Folio="+Integer.toString(SSBuenas.get(0)[0]), null);
					// The cursor has to be positioned before getString; an empty result shows a
					// toast instead.
					c.moveToFirst();
					if (c.getCount()>0)
					{
						Intent intent = new Intent(MainActivity.this, ContenidoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("CONTENIDO", c.getString(1));
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else
					{
						Toast toast = Toast.makeText(getApplicationContext(), "No Hay Contenido", Toast.LENGTH_SHORT);
						toast.show();
					}
					c.close();
				}
			}
		});
		
		BInstrucciones.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String SInstrucciones="1.- Si es la primera vez que usa la app "+
				" pulsar en el botón Cargar para que se carguen los Himnos, Posteriormente"+
				" Darle en Buscar y se mostraran todos los himnos"+
				"\n2.-Si ya cargó los himnos podemos buscarlos por Título, Autor, Contenido"+
				" ó Página. Para ello sólo seleccionamos arriba la opción por la que queremos buscar,"+
				" escribimos algo que tenga que ver con lo que queremos buscar y posteriormente pulsamos el"+
				" Botón Buscar, con esto nos mostrará aquellos himnos que tengan que ver con lo que buscamos."+
				" Si Aparece VACIA significa que no encontró algún himno."+
				",\n3.-Si Queremos ver el Contenido de los Himnos seleccionamos un Himno y"+
				" Posteriormente pulsamos el Botón Contenido. Con esto nos mostrará el himno completo."+
				"\n4.-Si Queremos Salir sólo pulsamos el Botón Salir";
				Intent intent = new Intent(MainActivity.this, ContenidoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("CONTENIDO", SInstrucciones);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		BSalir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();					
			}
		});
	}
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
	        return true;
	    }
	public void IniciaLista()
	{
		// Placeholder row for an empty result; its folio label is "Dato 0".
		SLista = new ArrayList<DatosNuevos>();
		SLista.add(new DatosNuevos("VACIA", "Dato 0"));
	}
	/**
	 * Appends pos by copying slot 0 into slot 1, allocating slot 0 one longer, and copying back.
	 * For example, [5] becomes [5, pos]; with slot 0 null, tam is -1 and slot 0 becomes [pos]
	 * while slot 1 is untouched.
	 */
	public void AgregaElemento(int pos)
	{
		int j=0,tam;
		if (SSBuenas.get(0)==null)
			tam=-1;
		else
			tam=SSBuenas.get(0).length-1;
		if (tam>=0)
		{	 		
			SSBuenas.set(1, new int[SSBuenas.get(0).length]);
			while(j<=tam)
			{
				SSBuenas.get(1)[j]=SSBuenas.get(0)[j];
				j++;
			}
		}
		SSBuenas.set(0, new int[tam+2]);
		j=0;
		while(j<=tam)
		{
			SSBuenas.get(0)[j]=SSBuenas.get(1)[j];
			j++;
		}
		SSBuenas.get(0)[j]=pos;
	}
	/**
	 * Shrinks slot 0 by one, copying every entry not equal to pos through slot 1, so [3, 7] with
	 * pos 7 becomes [3]. A one-entry selection is cleared whatever pos is, and a null selection is
	 * left alone.
	 */
	public void EliminaElemento(int pos)
	{
		int tam,j=0,k=0;

		if (SSBuenas.get(0)!=null)
		{
			tam=SSBuenas.get(0).length-2;
			if (tam>-1)
			{
				SSBuenas.set(1, new int[tam+1]);
				while (j<=tam+1)
				{
					if (SSBuenas.get(0)[j]!=pos)
					{
						SSBuenas.get(1)[k]=SSBuenas.get(0)[j];
						k++;
					}
					j++;
				}
				SSBuenas.set(0, new int[SSBuenas.get(0).length-1]);
				j=0;
				while (j<=tam)
				{
					SSBuenas.get(0)[j]=SSBuenas.get(1)[j];
					j++;
				}
			}
			else
			{
				SSBuenas.set(0,null);
				SSBuenas.set(1,null);
			}
		}
	}
	/**
	 * Splits SCadena at each space and emits one LIKE clause per word, doubling single quotes.
	 * ("Titulo", "Dios Santo") gives " and Titulo like '%Dios%' and Titulo like '%Santo%'", so
	 * every word must match. Two adjacent spaces yield '%%'.
	 */
	public String ObtieneBusqueda(String SVar, String SCadena)
	{
		String SBusqueda="";
		int i=0,j=0,tam=SCadena.length();
		while (i<tam)
		{
			if (SCadena.charAt(i)==' ')
			{
				SBusqueda+=" and "+SVar+" like '%"+SCadena.substring(j, i).replace("'", "''")+"%'";
				j=i+1;
			}
			i++;
		}
		return SBusqueda+=" and "+SVar+" like '%"+SCadena.substring(j, i).replace("'", "''")+"%'";
	}

	/**
	 * True when the text before the first '.' passes SoloNumeros and a space follows the dot. "12.
	 * Santo" is true; "12.Santo", "Amen." and null are false.
	 */
	public boolean EsIniHimno(String SCad)
	{
		boolean ban=false;
		int punto;
		if (SCad!=null)
		{
			punto=SCad.indexOf(".");
			if (punto!=-1 && SoloNumeros(SCad.substring(0, punto)) && punto+1<SCad.length() && SCad.charAt(punto+1)==' ')
				ban=true;
		}
		return ban;
	}
	public void LlenarLista(String SBusca,int op)
	{
		String SBusqueda ="";
		String[] SArgs = null;
		// The first column is the row label "Pagina. Titulo -Autor-", and the second is the Folio
		// used for the selection.
		SBusqueda=" SELECT Pagina||'. '||Titulo||' -'||Autor||'-', Folio FROM Himnario H where Pagina>=0 ";
		if (!SBusca.equals(""))
		{
			if (op==0)
				SBusqueda+=ObtieneBusqueda("Titulo",SBusca);
			if (op==1)
				SBusqueda+=ObtieneBusqueda("Autor",SBusca);
			// Content search keeps an index row only if its Himnos text matches every word.
			if (op==2)
				SBusqueda+=" and (select count(*) from Himnos HH where H.Folio=HH.Folio "+ObtieneBusqueda("Descripcion",SBusca)+")>0";					
			if (op==3)
				if (SoloNumeros(SBusca))
				{
					// The page number is bound as a parameter. A non-numeric entry only shows the
					// toast, so the query then lists every hymn.
					SBusqueda+=" and Pagina=?";
					SArgs = new String[]{SBusca};
				}
				else
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Tienes que poner Datos Numérico para Buscar por Número de Himno", Toast.LENGTH_SHORT);
					toast.show();
				}
		}
		db = HBuenas.getReadableDatabase();

		if (db != null) {
			c = db.rawQuery(SBusqueda+"  order by Pagina", SArgs);
			// Zero rows fall back to the single "VACIA" row, so the list is never empty.
			if (c.getCount() > 0) 
			{
				SLista = new ArrayList<DatosNuevos>();
				i = 0;
				while (c.moveToNext()) {
					SLista.add(new DatosNuevos(c.getString(0), "Dato " + Integer.toString(c.getInt(1))));
					i++;
				}
			}
			else
			{
				IniciaLista();
			}
			c.close();
		}
		// A fresh adapter is needed because SLista may now be a different list object.
		adaptador = new AdaptadorDN(this);
		LVHimnos = findViewById(R.id.LVHimnos);
		LVHimnos.setAdapter(adaptador);
	}
	/**
	 * True only for a non-empty string made of digits, '.' and '-'. "12" and "1.2" pass, while ""
	 * and " 12" fail.
	 */
	public boolean SoloNumeros(String SCadena)
	{
		boolean ban = true;
		int j=0,tam;
		tam=SCadena.length()-1;
		if(tam<0)
			ban=false;
		while (j<=tam && ban==true) 
		{
			if (SCadena.charAt(j)!='0' && SCadena.charAt(j)!='1' && SCadena.charAt(j)!='2' && SCadena.charAt(j)!='3' && SCadena.charAt(j)!='4' && SCadena.charAt(j)!='5' && SCadena.charAt(j)!='6' && SCadena.charAt(j)!='7'  && SCadena.charAt(j)!='8' && SCadena.charAt(j)!='9' && SCadena.charAt(j)!='.' && SCadena.charAt(j)!='-')
				ban=false;
			j++;
		}
		return ban;

	}
	/**
	 * Scans from the end for the last one-character match and returns its index, or -1. ("a b c",
	 * " ") returns 3. A longer SCar never matches.
	 */
	public int BuscaAlreves(String SCadena,String SCar)
	{
		int j=SCadena.length()-1;
		boolean ban=true;
		while (j>=0 && ban==true)
		{
			if (SCadena.substring(j, j+1).equals(SCar))
			{
				ban=false;
			}
			else
				j--;
		}		
		return j; 

	}

	/**
	 * Copies the stream byte by byte to its end, then decodes the bytes with the platform default
	 * charset.
	 */
	private String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = is.read();
		while (i != -1)
		{
			baos.write(i);
			i = is.read();
		}
		return baos.toString();
	}
	/**
	 * Reads the raw file as ISO-8859-15. Index lines (with '-' and '.') add a Himnario row.
	 * Hymn-start lines ("N. ...") begin a body that runs to the next start or to the end of the
	 * file, and it is stored in Himnos under the folio of the index row with that page. Existing
	 * rows are skipped, so loading twice adds nothing. Any exception stops the load with a log
	 * entry, and the stream is closed in finally.
	 */
	private void leerFicheroRaw(){

		InputStream flujo=null;
		try {
			flujo=getResources().openRawResource(R.raw.himnos);
			String SFila,SFolio,STitulo,SAutor,SPagina,SContenido;
			db = HBuenas.getReadableDatabase();
			BufferedReader lector = new BufferedReader(new InputStreamReader(flujo,"ISO-8859-15"));
			SFila = lector.readLine();
			int pos,pos2;
			boolean ban2=false;
			int cuenta=0;
			// cuenta counts stored hymn bodies; reading stops after 502.
			while(SFila!=null && cuenta<=501)
			{
				pos=SFila.indexOf("-");
				if (pos!=-1 && SFila.indexOf(".")!=-1)
				{
					// Index line: "Titulo -Autor- ... .Pagina"
					pos2=SFila.substring(pos+1).indexOf("-");
					if (pos2!=-1)
					{
						// For "Himno -Autor- ..... 12", pos is 6, the title is "Himno" (the char
						// before the hyphen is dropped) and the author is "Autor". The text after
						// the last '.' is " 12", which fails SoloNumeros, so one more char is
						// skipped to get "12".
						STitulo=SFila.substring(0, pos-1);
						SAutor=SFila.substring(pos+1,pos+1+pos2);
						pos=BuscaAlreves(SFila, ".");
						SPagina=SFila.substring(pos+1);
						if (SoloNumeros(SPagina)==false)
							SPagina=SFila.substring(pos+2);
						if (SoloNumeros(SPagina))
						{
							c = db.rawQuery(
									"select * from Himnario where Titulo=? and Autor=? and Pagina=?",
									new String[]{STitulo, SAutor, SPagina});
							if (c.getCount() == 0) {
								c.close();
								// Next folio: 1 for an empty table, otherwise the largest folio
								// plus 1.
								c = db.rawQuery("select ifnull(max(folio)+1,1) from Himnario", null);
								c.moveToFirst();
								SFolio = Integer.toString(c.getInt(0));
								db = HBuenas.getWritableDatabase();
								db.execSQL("insert into Himnario values(?,current_timestamp,?,?,?)", new Object[]{SFolio, STitulo, SAutor, SPagina});
								db = HBuenas.getReadableDatabase();
							}
							c.close();
						}
						
					}
				}
				else
				{
					if (EsIniHimno(SFila))
					{
						// Hymn text: collect lines until the next hymn start
						do
						{
							pos2=SFila.indexOf(".");
							if (pos2!=-1)
							{
								SContenido="";
								// The page is the text before the first dot: "12. Santo" gives
								// "12".
								SPagina=SFila.substring(0, pos2);
								ban2=false;
								do		
								{
									SFila=lector.readLine();
									if (SFila!=null)
									{
										if (EsIniHimno(SFila)==false)
										{
											SContenido=SContenido+SFila+"\n";
										}
										else
										{
											// The next start line ends this body. SFila keeps that
											// line, so the outer do-loop starts the next hymn from
											// it without another read.
											cuenta++;											
											ban2=true;
											c = db.rawQuery("select * from Himnos where Folio in (Select H.Folio from Himnario H where Pagina="+SPagina+")", null);
											if (c.getCount()==0)
											{
												c.close();
												// Finds the folio of the index row with this page;
												// if there is none, getInt fails and the catch ends
												// the whole load.
												c = db.rawQuery("select * from Himnario where  Pagina="+SPagina, null);
												c.moveToFirst();
												SFolio = Integer.toString(c.getInt(0));
												db = HBuenas.getWritableDatabase();
												db.execSQL("insert into Himnos values(?,?)", new Object[]{SFolio, SContenido});
											}
											c.close();
										}
									}
									else
									{
										// End of file: the last body is stored and the inner loop
										// ends.
										cuenta++;
										c = db.rawQuery("select * from Himnos where Folio in (Select H.Folio from Himnario H where Pagina="+SPagina+")", null);
										if (c.getCount()==0)
										{
											c.close();
											c = db.rawQuery("select * from Himnario where  Pagina="+SPagina, null);
											c.moveToFirst();
											SFolio = Integer.toString(c.getInt(0));
											db = HBuenas.getWritableDatabase();
											db.execSQL("insert into Himnos values(?,?)", new Object[]{SFolio, SContenido});
										}
										c.close();
										ban2=true;
									}

								}while(ban2==false);
							}
							else
								SFila=lector.readLine();
						}while(SFila!=null && cuenta<502);
					}
				}
				// Reads on past a handled line, but a hymn-start line is kept for the next pass
				// instead of being skipped.
				if (SFila!=null && EsIniHimno(SFila)==false)
					SFila=lector.readLine();
			}

		}
		catch (Exception ex) {
			Log.e("Error", "Error al leer fichero desde recurso raw");
		}finally
		{
			if (flujo!=null)
				try {
					flujo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	/**
	 * Renders each SLista entry as title plus "Dato N" label; super receives the same list, so the
	 * row count follows it.
	 */
	class AdaptadorDN extends ArrayAdapter<DatosNuevos> 
	{
		Activity context;
		AdaptadorDN(Activity context) 
		{
			super(context, R.layout.simple_lista, SLista);
			this.context = context;
		}
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call; convertView is not reused.
			View item = context.getLayoutInflater().inflate(R.layout.simple_lista,null);
			TextView lblTitulo = item.findViewById(R.id.lblTitulo);
			lblTitulo.setText(SLista.get(position).getTitulo());
			TextView lblFolio = item.findViewById(R.id.lblFolio);
			lblFolio.setText(SLista.get(position).getFolio());
			return(item); 
		}

	}


}
