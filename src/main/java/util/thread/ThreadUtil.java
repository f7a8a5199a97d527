/*
 * Sleeps the current thread, printing the stack trace and returning early instead of rethrowing if
 * interrupted.
 */
package util.thread;

public class ThreadUtil
{
    public static void sleep(int milliSeconds)
    {
        try
        {
            Thread.sleep(milliSeconds);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
