/*
 * Calls MainActivity's helper methods directly on a launched activity. The tests fix the rules for
 * building search clauses, checking numeric input, recognising hymn headings, finding the last
 * match and growing the selection list.
 */
package tera.ti.miepiar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that loading, searching and selecting rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = MainActivityTest.abrir();
	}

	@Test
	public void obtieneBusquedaUnTerminoPorPalabraConComillasDobladas() {
		// Each space-separated word becomes its own " and <column> like '%word%'" clause, in input
		// order, ready to follow an existing condition.
		assertEquals(" and Titulo like '%gran%' and Titulo like '%amor%'",
				main.ObtieneBusqueda("Titulo", "gran amor"));
		// A single quote is doubled, as SQL string literals require.
		assertEquals(" and Autor like '%O''Neil%'", main.ObtieneBusqueda("Autor", "O'Neil"));
	}

	@Test
	public void soloNumerosAceptaDigitosPuntoYGuion() {
		assertTrue(main.SoloNumeros("12"));
		// A sign and a decimal point are allowed; empty text or any letter makes it false.
		assertTrue(main.SoloNumeros("-1.5"));
		assertFalse(main.SoloNumeros(""));
		assertFalse(main.SoloNumeros("12a"));
	}

	@Test
	public void esIniHimnoPideNumeroPuntoYEspacio() {
		// A heading needs digits, then a dot, then a space; null gives false.
		assertTrue(main.EsIniHimno("12. Canción del Alba"));
		assertFalse(main.EsIniHimno("12.Canción"));
		assertFalse(main.EsIniHimno("Canción. del Alba"));
		assertFalse(main.EsIniHimno(null));
	}

	@Test
	public void buscaAlrevesDaLaUltimaAparicion() {
		// The index of the last occurrence: in "12. Ab c" the last space is at 6, and the result
		// is -1 when there is none.
		assertEquals(6, main.BuscaAlreves("12. Ab c", " "));
		assertEquals(-1, main.BuscaAlreves("VACIA", " "));
	}

	@Test
	public void agregaElementoAnadeAlFinal() {
		// Each call appends to the end of element 0 of SSBuenas, keeping the earlier values.
		main.AgregaElemento(4);
		assertArrayEquals(new int[] {4}, main.SSBuenas.get(0));
		main.AgregaElemento(7);
		assertArrayEquals(new int[] {4, 7}, main.SSBuenas.get(0));
	}
}
