// Stand-in for appcompat-v7's ActionBarActivity, which no registry reached here serves:
// a plain Activity, since MainActivity calls only Activity's members.
package android.support.v7.app;

public class ActionBarActivity extends android.app.Activity {
}
