// Stand-in for the AdColony SDK's ad listener: attempt finished, ad started.
package com.jirbo.adcolony;

public interface p {
    void a(n ad);

    void b(n ad);
}
