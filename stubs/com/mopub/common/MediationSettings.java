// Stand-in for the MoPub SDK's mediation settings type.
package com.mopub.common;

public interface MediationSettings {
}
