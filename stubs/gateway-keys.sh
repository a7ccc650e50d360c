#!/bin/sh
# Stand-in for the bank's fast-payment gateway, which cannot be had here; not the real gateway.
# Makes the gateway's own RSA key pair (target/gateway.jks) and puts its certificate into the
# merchant's keystore (target/merchant.jks) under the alias "paygate", as a bank hands it out.
# The build (pom.xml) runs it after making merchant.jks.
set -e
cd "$(dirname "$0")/../target"
keytool=${KEYTOOL:-keytool}
rm -f gateway.jks paygate.cer
"$keytool" -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -storetype JKS -alias paygate \
    -dname CN=paygate -keystore gateway.jks -storepass gateway-store -keypass gateway-key
"$keytool" -exportcert -alias paygate -keystore gateway.jks -storepass gateway-store -file paygate.cer
"$keytool" -importcert -noprompt -alias paygate -file paygate.cer -keystore merchant.jks \
    -storepass merchant-store
