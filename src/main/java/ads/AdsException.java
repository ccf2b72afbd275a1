package ads;

class AdsException extends Exception
{
    /**
     * This holds the error reason for callers. No message or cause is set.
     */
    public final AdsError reason;

    AdsException(AdsError error)
    {
        reason = error;
    }
}
