// Stand-in for Fragmentation, support flavour (me.yokeyword.fragmentation): base activity of the pages.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * Empty, unlike the library's, which adds loadRootFragment and start.
 */
public class SupportActivity extends AppCompatActivity {
}
