/*
 * Drives MainActivity under Robolectric the way a user would. It starts the activity from the
 * launch intent, clicks buttons by id, types into the search field and taps list rows. It then
 * checks the rows, the started intents, the toasts and the database tables. Each click helper
 * idles the main looper afterwards, so posted work finishes before any assertion runs. Most
 * searching tests press the load button first. The list shows a single "VACIA" row when nothing is
 * loaded or nothing matches, and ReglasTest reuses abrir and assertMenu.
 */
package tera.ti.miepiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the app does, run through MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Titles in the order an empty title search lists them after loading; tests index this list by
	 * position, so its order has to match the list.
	 */
	static final List<String> TODOS = Arrays.asList(
			"3. Gracias por el Pan -María Peña-",
			"8. Himno de la Montaña -José Núñez-",
			"12. Canción del Alba -José Núñez-",
			"15. Río de Paz -Lucía O'Neill-",
			"27. Luz en el Camino -Andrés Ibáñez-");

	/**
	 * A new activity is built for each test by setUp, so no selection or search carries over
	 * between tests.
	 */
	private MainActivity main;

	/** Starts the activity that the manifest names as the launcher's, as a launcher would. */
	static MainActivity abrir() throws Exception {
		// The test asks the package manager for the launcher intent, so it depends on the manifest
		// naming a launcher activity for this package.
		Intent lanzar = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("tera.ti.miepiar");
		// The class is loaded from the intent's component instead of being hard-coded; the cast
		// below then fails unless the launcher activity is MainActivity.
		Class<? extends Activity> clase =
				Class.forName(lanzar.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the lifecycle through resume and makes the window visible, so the isShown
		// checks can pass.
		return (MainActivity) Robolectric.buildActivity(clase, lanzar).setup().get();
	}

	@Before
	public void setUp() throws Exception {
		main = abrir();
	}

	private void pulsar(int id) {
		main.findViewById(id).performClick();
		// Idling runs anything the click posted to the main thread before the caller reads state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The search option is clicked before the text is set and search is pressed, so the search
	 * uses that option; the returned titles come from the refreshed list.
	 */
	private List<String> buscar(int opcion, String texto) {
		pulsar(opcion);
		((EditText) main.findViewById(R.id.ETDescripcion)).setText(texto);
		pulsar(R.id.BBuscar);
		return filas();
	}

	/**
	 * Every adapter item, including the "VACIA" placeholder, is read as DatosNuevos through its
	 * title.
	 */
	private List<String> filas() {
		ListView lista = main.findViewById(R.id.LVHimnos);
		List<String> filas = new ArrayList<String>();
		for (int i = 0; i < lista.getCount(); i++)
			filas.add(((DatosNuevos) lista.getItemAtPosition(i)).getTitulo());
		return filas;
	}

	private ListView tocar(int posicion) {
		ListView lista = main.findViewById(R.id.LVHimnos);
		// The shadow's item click calls the list's item-click listener as a real tap would.
		shadowOf(lista).performItemClick(posicion);
		shadowOf(Looper.getMainLooper()).idle();
		return lista;
	}

	/** Opens the screen that the last tap started, or returns null when none was started. */
	private ContenidoActivity pantallaAbierta() {
		// getNextStartedActivity removes the intent it returns, so after a press that started
		// nothing this gives null.
		Intent intent = shadowOf(main).getNextStartedActivity();
		if (intent == null)
			return null;
		assertEquals(ContenidoActivity.class.getName(), intent.getComponent().getClassName());
		// The screen is built from the same intent, so whatever the intent carries reaches
		// ContenidoActivity.
		return Robolectric.buildActivity(ContenidoActivity.class, intent).setup().get();
	}

	private static String texto(ContenidoActivity pantalla) {
		return ((TextView) pantalla.findViewById(R.id.TVContenido)).getText().toString();
	}

	private static int color(View fila) {
		// getCurrent picks the drawable for the row's present state, so an activated row gives its
		// selected background.
		return color(fila.getBackground().getCurrent());
	}

	private static int color(Drawable fondo) {
		// The cast requires the backgrounds to be GradientDrawable shapes that have a solid color.
		return ((GradientDrawable) fondo).getColor().getDefaultColor();
	}

	/** The activity fills a menu of the framework's own kind with its action_settings item. */
	static void assertMenu(Activity activity) {
		// A PopupMenu supplies a real framework Menu to fill without showing anything.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Ajustes", menu.findItem(R.id.action_settings).getTitle().toString());
	}

	@Test
	public void abreConSusVistasYLaListaVacia() {
		for (int id : new int[] {R.id.TVHimanio, R.id.RBNumeroHimno, R.id.BCargar, R.id.BBuscar,
				R.id.BContenido, R.id.BInstrucciones, R.id.BSalir})
			assertTrue(main.findViewById(id).isShown());
		assertEquals("Titulo", ((TextView) main.findViewById(R.id.RBTitulo)).getText().toString());
		assertEquals("Autor", ((TextView) main.findViewById(R.id.RBAutor)).getText().toString());
		assertEquals("Contenido", ((TextView) main.findViewById(R.id.RBContenido)).getText().toString());
		// Before loading, the list holds only the placeholder row.
		assertEquals(Arrays.asList("VACIA"), filas());
		assertMenu(main);
	}

	@Test
	public void instruccionesAbrenLaPantallaDeTexto() {
		pulsar(R.id.BInstrucciones);
		ContenidoActivity pantalla = pantallaAbierta();
		assertTrue(texto(pantalla).startsWith("1.- Si es la primera vez que usa la app"));
		assertTrue(pantalla.findViewById(R.id.SCroll_Id).isShown());
		assertMenu(pantalla);
	}

	@Test
	public void salirCierraLaPantalla() {
		pulsar(R.id.BSalir);
		assertTrue(main.isFinishing());
	}

	@Test
	public void cargarLlenaLasTablasUnaSolaVez() {
		pulsar(R.id.BCargar);
		pulsar(R.id.BCargar);
		assertEquals(TODOS, buscar(R.id.RBTitulo, ""));
		// Opening Himnario with the activity's database name and version reads the same tables the
		// load button filled.
		SQLiteDatabase db = new Himnario(main, "DBHIMNOS", null, 1).getReadableDatabase();
		assertEquals(5, DatabaseUtils.queryNumEntries(db, "Himnario"));
		assertEquals(5, DatabaseUtils.queryNumEntries(db, "Himnos"));
	}

	@Test
	public void buscarSegunLaOpcionMarcada() {
		pulsar(R.id.BCargar);
		// Each word must appear somewhere in the title, in any order: "canción alba" finds only
		// "Canción del Alba", while "alba montaña" finds no title holding both.
		assertEquals(Arrays.asList(TODOS.get(2)), buscar(R.id.RBTitulo, "canción alba"));
		assertEquals(Arrays.asList("VACIA"), buscar(R.id.RBTitulo, "alba montaña"));
		assertEquals(Arrays.asList(TODOS.get(1), TODOS.get(2)), buscar(R.id.RBAutor, "José Núñez"));
		assertEquals(Arrays.asList(TODOS.get(2)), buscar(R.id.RBContenido, "golondrinas"));
		assertEquals(Arrays.asList(TODOS.get(3)), buscar(R.id.RBNumeroHimno, "15"));
		// "--" passes the numeric check but matches no number; "quince" fails it, raises the toast
		// checked below, and still lists all five.
		assertEquals(Arrays.asList("VACIA"), buscar(R.id.RBNumeroHimno, "--"));
		assertEquals(TODOS, buscar(R.id.RBNumeroHimno, "quince"));
		assertEquals("Tienes que poner Datos Numérico para Buscar por Número de Himno",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tocarUnHimnoYVerSuContenido() {
		pulsar(R.id.BCargar);
		buscar(R.id.RBTitulo, "");
		pulsar(R.id.BContenido);
		// Pressing the content button with no row tapped starts no screen.
		assertNull(pantallaAbierta());
		ListView lista = tocar(1);
		assertTrue(lista.isItemChecked(1));
		// The tapped row is both checked in the list and activated, and the color checks below
		// compare it with the two background resources.
		assertTrue(lista.getChildAt(1).isActivated());
		assertEquals(color(main.getDrawable(R.drawable.fondo_seleccionado)), color(lista.getChildAt(1)));
		assertEquals(color(main.getDrawable(R.drawable.fondo_no_seleccionado)), color(lista.getChildAt(0)));
		pulsar(R.id.BContenido);
		assertEquals("Subimos juntos la montaña,\nel viento canta entre los pinos,\n"
				+ "y desde la cima se ve\nel valle verde y los caminos.\n", texto(pantallaAbierta()));
	}

	@Test
	public void tocarVaciaNoSeleccionaNada() {
		// Tapping the "VACIA" row leaves nothing checked.
		assertFalse(tocar(0).isItemChecked(0));
		pulsar(R.id.BContenido);
		assertNull(pantallaAbierta());
	}

	@Test
	public void himnoSinTextoAvisaNoHayContenido() {
		// One Himnario row is written straight to the table without loading, so its hymn has no
		// text to show.
		new Himnario(main, "DBHIMNOS", null, 1).getWritableDatabase().execSQL(
				"insert into Himnario values(?, current_timestamp, ?, ?, ?)",
				new Object[] {1, "Sin Letra", "Nadie", 40});
		buscar(R.id.RBTitulo, "");
		tocar(0);
		pulsar(R.id.BContenido);
		assertNull(pantallaAbierta());
		assertEquals("No Hay Contenido", ShadowToast.getTextOfLatestToast());
	}
}
