package SelvaRel;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The MIDlet starts once per run, so every test runs in this order from here, exit last.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({JobsTest.class, RulesTest.class, ExitTest.class})
public class AllTests {
}
