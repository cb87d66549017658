/*
 * Checks that update on StatusItem and StatusTextItem returns true when the state changes even
 * though the text after it is unchanged, and false when the same values come again.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StatusItemTest {

    @Test
    public void aChangeIsReportedEvenWhenALaterFieldIsUnchanged() {
        StatusItem status = new StatusItem();
        status.setText("a");
        status.setState(StatusItem.ToggleState.OFF);
        // The array holds the state first, then the text.
        assertTrue(status.update(new Object[]{StatusItem.ToggleState.ON, "a"}));
        assertFalse(status.update(new Object[]{StatusItem.ToggleState.ON, "a"}));
        StatusTextItem text = new StatusTextItem();
        text.setText("a");
        text.setState(StatusTextItem.TextState.OFF);
        assertTrue(text.update(new Object[]{StatusTextItem.TextState.ON, "a"}));
        assertFalse(text.update(new Object[]{StatusTextItem.TextState.ON, "a"}));
    }
}
