package ads;

class AdsException extends Exception
{
    /**
     * This holds the error reason for callers. No message or cause is set.
     */
    public final AdsError2 reason;

    AdsException(AdsError2 error)
    {
        reason = error;
    }
}
