#!/bin/sh
# Makes the https certificate of the stand-in server (stubs.StubServer) with keytool, for every
# name in stubs/hosts: <out>/keystore.jks (key + certificate, for -Dstub.keystore) and
# <out>/truststore.jks (the certificate, for -Djavax.net.ssl.trustStore). Password "changeit".
# Usage: sh stubs/make-cert.sh <output dir>. Does nothing when both exist for the same names.
# Test runs of several build dirs share the one server on :443, so the pair is made once per
# machine (in ${STUB_CERT_CACHE:-/tmp/stub-certs}) and copied from there.
set -e
out="${1:?usage: make-cert.sh <output dir>}"
here="$(cd "$(dirname "$0")" && pwd)"
san="ip:127.0.0.1"
stamp="shared"
for name in $(grep -v '^#' "$here/hosts" | awk '{ for (i = 2; i <= NF; i++) print $i }' | sort -u); do
  san="$san,dns:$name"
done
if [ -f "$out/keystore.jks" ] && [ -f "$out/truststore.jks" ] && [ "$(cat "$out/stub-cert.names" 2>/dev/null)" = "$stamp $san" ]; then
  exit 0
fi
cache="${STUB_CERT_CACHE:-/tmp/stub-certs}/$(echo "$san" | cksum | cut -d' ' -f1)"
if [ ! -f "$cache/stub-cert.names" ]; then
  work="$cache.tmp.$$"
  rm -rf "$work"
  mkdir -p "$work"
  {
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub.example" \
      -ext "SAN=$san" -keystore "$work/keystore.jks" -storetype JKS -storepass changeit -keypass changeit &&
    keytool -exportcert -rfc -alias stub -keystore "$work/keystore.jks" -storepass changeit -file "$work/stub-cert.pem" &&
    keytool -importcert -noprompt -alias stub -file "$work/stub-cert.pem" -keystore "$work/truststore.jks" \
      -storetype JKS -storepass changeit
  } > "$work/keytool.log" 2>&1 || { cat "$work/keytool.log"; exit 1; }
  echo "$san" > "$work/stub-cert.names"
  # Another run may have made it meanwhile: the first rename wins, the others use that one.
  mv -T "$work" "$cache" 2>/dev/null || rm -rf "$work"
fi
mkdir -p "$out"
cp "$cache/keystore.jks" "$cache/truststore.jks" "$cache/stub-cert.pem" "$out/"
echo "$stamp $san" > "$out/stub-cert.names"
