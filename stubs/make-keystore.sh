#!/bin/sh
# Makes the stand-in server's self-signed certificate (naming every host the app calls) and a
# trust store holding it, once per build folder. Usage: make-keystore.sh KEYSTORE TRUSTSTORE
[ -f "$1" ] && [ -f "$2" ] && exit 0
rm -f "$1" "$2" "$1.cer"
keytool -genkeypair -alias ekyc -keyalg RSA -keysize 2048 -validity 3650 -dname CN=ekyc.example \
  -ext "SAN=dns:ekyc.example,dns:ekyc-api.example,dns:ekyc-gateway.example,dns:ekyc-portal.example,dns:api.example,dns:kyc-gateway.example,dns:service.example,dns:sales.operator.example,dns:ekyc-server.example" \
  -storetype PKCS12 -keystore "$1" -storepass changeit -keypass changeit >/dev/null 2>&1 || exit 1
keytool -exportcert -alias ekyc -keystore "$1" -storepass changeit -file "$1.cer" >/dev/null 2>&1 || exit 1
keytool -importcert -noprompt -alias ekyc -file "$1.cer" -storetype PKCS12 -keystore "$2" -storepass changeit >/dev/null 2>&1
