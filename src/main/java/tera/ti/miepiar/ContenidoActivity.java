package tera.ti.miepiar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows one block of text taken from the "CONTENIDO" string extra. Every caller must put that string
 * in the intent's extras bundle, as both the hymn view and the instructions button do.
 */
public class ContenidoActivity extends Activity {
	private TextView TVContenido;
	private ScrollView SVContenido;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contenido);
		TVContenido = findViewById(R.id.TVContenido);
		SVContenido = findViewById(R.id.SCroll_Id);
		Bundle bundle = this.getIntent().getExtras();
		TVContenido.setText(bundle.getString("CONTENIDO"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contenido, menu);
		return true;
	}
	private void scrollToBottom() {
		SVContenido.post(new Runnable() {
			public void run() {
				SVContenido.smoothScrollTo(0, TVContenido.getBottom());
			}
		});
	}

}
