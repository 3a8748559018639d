package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the home screen: an AppCompatActivity, for its fragment manager and bottom sheet. */
public class BaseActivity extends AppCompatActivity {
}
