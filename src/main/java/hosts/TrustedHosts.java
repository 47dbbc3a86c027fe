/*
 * Holds a public, fixed list of two host domain names.
 */
package hosts;

/**
 * Known host domains.<br>
 */
public final class TrustedHosts
{
    public static final String[] hosts = {"provider-one.example","provider-two.example"};
}
